/*
 * Callback contract that delivers one selected letter character.
 */
package com.lv.ydictbetter.ui;

public interface LetterListener {
	void onLetterSelected(char c);
}
