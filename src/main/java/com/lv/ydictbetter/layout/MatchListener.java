package com.lv.ydictbetter.layout;

/**
 * Callbacks from MatchView when a round ends or cannot start.
 */
public interface MatchListener {
	
	/** Called when no words are available for a new match */
	void onNoWordsFound();
	
	/** Called when all of the words in screen are matched */
	void onAllMatched();
}
