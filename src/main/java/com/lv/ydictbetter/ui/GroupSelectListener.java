/*
 * Callback contract linking group rows to whatever tracks which groups are checked.
 */
package com.lv.ydictbetter.ui;

import com.lv.ydictbetter.model.tGroup;

public interface GroupSelectListener{
	void onGroupChecked(boolean checked,tGroup group);
	boolean isGroupChecked(tGroup group);
}
