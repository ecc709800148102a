package com.lv.ydictbetter.ui;

/**
 * Receives the search text and the state to search: 0 live, 1 deleted, 2 all.
 */
public interface WordPickListener{
	
	void onSearchChanged(String query,int state);
}
