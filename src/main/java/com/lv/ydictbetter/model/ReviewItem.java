/*
 * Spaced-repetition base for words and groups: subclasses store progress, and advance or retreat
 * move it one step and recompute the due time.
 */
package com.lv.ydictbetter.model;

import java.util.Date;

public abstract class ReviewItem {
	/**复习间隔,单位毫秒*/
	private static long[] REVIEW_INTERVALS = {
			5*60*1000L,
			25*60*1000L,
			11*60*60*1000L+30*60*1000L,
			12*60*60*1000L,
			24*60*60*1000L,
			2*24*60*60*1000L,
			3*24*60*60*1000L,
			8*24*60*60*1000L,
			6*24*60*60*1000L,
	};
	
	/**复习进度*/
	public abstract int getProgress();
	/**设置复习进度*/
	public abstract void setProgress(final int progress);
	/**计算下次复习时间*/
	public final static Date computeNextReviewTime(ReviewItem item) {
		// Progress 0 to 8 indexes the interval table, so 2 gives now plus 11.5 hours; any other
		// value returns the largest Date.
		int progress = item.getProgress();
		if(progress>=0 && progress<9)
			return new Date(new Date().getTime()+REVIEW_INTERVALS[item.getProgress()]);
		return new Date(Long.MAX_VALUE);
	}
	
	public final void advance() {
		int p = getProgress()+1;
		// Progress 8 steps to 9, which deletes the item before 9 is stored; out-of-range values
		// also jump to 9.
		if(p<0 || p>9)
			p = 9;
		if(p==9) delete();
		setProgress(p);
	}
	
	public final void retreat() {
		int p = getProgress() - 1;
		// Progress 0 stays 0 and 9 drops to 8; anything that would land at 9 or above restarts at
		// 0.
		if(p<0 || p>=9)
			p = 0;
		setProgress(p);
	}
	
	public abstract void delete();
}
