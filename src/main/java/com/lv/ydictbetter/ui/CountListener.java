package com.lv.ydictbetter.ui;

/**
 * Gets the row count after each adapter reload.
 */
public interface CountListener {
	void onCountChanged(int count);
}
