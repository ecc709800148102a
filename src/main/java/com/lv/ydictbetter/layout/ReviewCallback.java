/*
 * Review events: onUpdated after each answer, onFinished when none due.
 */
package com.lv.ydictbetter.layout;

public interface ReviewCallback {
	void onUpdated();
	void onFinished();
}
