package com.lv.ydictbetter.layout;

/**
 * Receives the new edit-mode state, the report that no group was found, and the confirm request.
 */
public interface EditModeListener {
	void onToggle(boolean isTurnOn);
	void onNoGroupFound();
	void onConfirm();
}
