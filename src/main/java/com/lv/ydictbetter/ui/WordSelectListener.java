/*
 * Callback contract linking word rows to the owner of the checked-word set, such as WordAdapter.
 */
package com.lv.ydictbetter.ui;

import com.lv.ydictbetter.model.Word;

public interface WordSelectListener{
	void onWordChecked(boolean checked,Word word);
	boolean isWordChecked(Word word);
}
