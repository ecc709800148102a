package com.lv.ydictbetter.layout;

/**
 * onNoGroupFound: no usable group was available. onMatchFinished: every pair has been matched.
 */
public interface MatchCallback {
	void onNoGroupFound();
	void onMatchFinished();
}
