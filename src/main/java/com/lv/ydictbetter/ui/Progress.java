/*
 * Shows a horizontal progress bar by setting the width of its second child, from the progress
 * layout, to a fraction of this view's width.
 */
package com.lv.ydictbetter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lv.ydictbetter.R;
import com.fenridor.android.SqliteUtil;

public class Progress extends FrameLayout {
	
	private View bar;
	
	public Progress(Context context) {
		this(context, null);
	}
	
	public Progress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public Progress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.progress, this, true);
		bar = getChildAt(1);
	}
	
	/**
	 * Expects a fraction from 0 to 1: 0.25 on a 400 px view gives 100 px. getWidth is 0 before
	 * layout, so earlier calls leave the bar at width 0.
	 */
	public final void setProgress(double progress) {
		if (progress == 0.0) {
			SqliteUtil.setViewWidth(bar, 0);
		}
		else if (progress == 1) {
			SqliteUtil.setViewWidth(bar, getWidth());
		}
		else {
			int width = (int) (progress * getWidth());
			SqliteUtil.setViewWidth(bar, width);
		}
	}
}
