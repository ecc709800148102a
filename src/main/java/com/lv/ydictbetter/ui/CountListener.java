package com.lv.ydictbetter.ui;

/**
 * Gets the group count after each GroupListAdapter reload.
 */
public interface CountListener {
	void onCountChanged(int groupCount);
}
