package com.lv.ydictbetter.ui;

/**
 * Receives the picked word's text and its position.
 */
public interface WordPickListener{
	
	void onWordPicked(String word,int position);
}
