package com.lv.ydictbetter.layout;

/**
 * Receives the new edit-mode state, plus requests to persist and to confirm.
 */
public interface EditModeListener {
	void onToggle(boolean isTurnOn);
	void onNoGroupFound();
	void onConfirm();
}
