/*
 * Callbacks from WordReviewView when a word is tapped and at each expanding animation step.
 */
package com.lv.ydictbetter.ui;

public interface ReviewListener {
	void onExpand(WordReviewView wordView);
	void onAnimationStep();
}
