/*
 * A ScrollView meant to sit inside another ScrollView. While it can still scroll it keeps touch
 * events from the parent, and once a drag pushes past its top or bottom edge it releases them so
 * the parent scrolls instead. Without setParentScrollView both touch methods just defer to
 * ScrollView. The two methods share lastTouchY, set on ACTION_DOWN and compared on each
 * ACTION_MOVE.
 */
package com.fenridor.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public final class EdgeScrollView extends ScrollView {

	public EdgeScrollView(Context context) {
		this(context, null);
	}

	private EdgeScrollView(Context context, AttributeSet attrs) {
		super(context, null);
	}
	
	/**
	 * The flag is inverted for the platform call: true lets the parent intercept, false blocks it.
	 */
	private void disallowParentIntercept(boolean intercept){
		parentScrollView.requestDisallowInterceptTouchEvent(!intercept);
	}

	private ScrollView parentScrollView;

	public final void setParentScrollView(ScrollView scrollView) {
		this.parentScrollView = scrollView;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView == null) {
			return super.onInterceptTouchEvent(ev);
		}

		
		// Blocking the parent on touch-down lets this view receive the following moves; ACTION_UP
		// hands control back.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = (int) ev.getY();
			disallowParentIntercept(false);
			return super.onInterceptTouchEvent(ev);
		}else if(ev.getAction() == MotionEvent.ACTION_UP){
			disallowParentIntercept(true);
		}else if(ev.getAction() == MotionEvent.ACTION_MOVE){
		}
		return super.onInterceptTouchEvent(ev);
	}

	private int lastTouchY;

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		View view = getChildAt(0);
		if (parentScrollView == null || ev.getAction() != MotionEvent.ACTION_MOVE) {
			return super.onTouchEvent(ev);
		}

		int scrollTop = getScrollY();
		int height = getMeasuredHeight();
		// Scroll offset at which the view sits at its bottom; a 1500-pixel child in a 600-pixel
		// view gives 900. A child at index 0 must exist for this path.
		int contentBottom = view.getMeasuredHeight()-height;

		int currentY = (int) ev.getY();
		if (lastTouchY < currentY) {//向上滚动 
			// 已处于顶端
			if (scrollTop <= 0) {
				disallowParentIntercept(true);
				// Returning false here leaves lastTouchY unchanged, so later moves keep comparing
				// against the older position.
				return false;
			}
			disallowParentIntercept(false);
		}else if(lastTouchY > currentY){//向下滚动
			if (scrollTop >= contentBottom) {
				disallowParentIntercept(true);
				return false;
			}
			disallowParentIntercept(false);
		}
		lastTouchY = currentY;
		return super.onTouchEvent(ev);
	}

}
