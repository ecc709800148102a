/*
 * Callback told whenever a click toggles a MatchView cell's selection.
 */
package com.lv.ydictbetter.ui;

public interface MatchListener {
	void onMatchSelected(MatchView cell);
}
