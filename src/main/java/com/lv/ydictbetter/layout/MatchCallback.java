package com.lv.ydictbetter.layout;

/**
 * persistData: no usable group was available. onMatchFinished: every pair has been matched.
 */
public interface MatchCallback {
	void persistData();
	void onMatchFinished();
}
