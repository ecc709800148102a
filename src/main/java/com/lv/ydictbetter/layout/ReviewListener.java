/*
 * Receives WordReviewView's notices: nothing left to review, or move past a shown answer.
 */
package com.lv.ydictbetter.layout;

public interface ReviewListener {

	void onNoWords();

	void onNext();

}
