/*
 * Builds a vertical index strip of the letters A to Z. The constructor adds one equal-weight
 * TextView per letter and a popup that holds one large TextView. onTouchEvent maps each touch
 * height to a letter through letterAt and hands it to choose, which moves the highlight, sets the
 * popup text and notifies the listener. The popup shows on finger down and closes on up or cancel;
 * current keeps the last chosen index after that.
 */
package com.fenridor.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Letter index strip A to Z: touching a letter highlights it, shows it large in the show view
 * while the finger is down, and passes it to the CharListener.
 */
public class TLetterFilter extends LinearLayout {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private TextView[] letterViews = new TextView[LETTERS.length()];
	private ColorStateList normalColors;
	private int highlightColor = Color.RED;
	private int current = -1;

	private TextView showView;
	private PopupWindow showWindow;
	private CharListener listener;

	public TLetterFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// A padding of 6 dp, turned into pixels with the screen density.
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < LETTERS.length(); i++) {
			TextView letter = new TextView(context);
			letter.setText(String.valueOf(LETTERS.charAt(i)));
			letter.setGravity(Gravity.CENTER);
			letter.setTextSize(11);
			letter.setPadding(pad, 0, pad, 0);
			// Zero height with weight 1 shares the strip's height equally among the 26 letters.
			addView(letter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
			letterViews[i] = letter;
		}
		// The colours of an unhighlighted letter, read before any highlight so that choose can
		// restore them.
		normalColors = letterViews[0].getTextColors();

		showView = new TextView(context);
		showView.setGravity(Gravity.CENTER);
		showView.setTextSize(48);
		showView.setBackgroundColor(0x99000000);
		showView.setPadding(4 * pad, 2 * pad, 4 * pad, 2 * pad);
		showWindow = new PopupWindow(showView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** The TextView that shows the touched letter large. */
	public TextView getShowView() {
		return showView;
	}

	public void setHighlightColor(int color) {
		highlightColor = color;
		if (current >= 0) letterViews[current].setTextColor(color);
	}

	public void setCharListener(CharListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			choose(letterAt(event.getY()));
			showWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
			return true;
		case MotionEvent.ACTION_MOVE:
			// A move calls choose only when the finger crosses into another letter, so the
			// listener hears each change once; a down always reports its letter.
			int i = letterAt(event.getY());
			if (i != current) choose(i);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showWindow.dismiss();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Index of the letter under height y of the strip, kept within A to Z. */
	private int letterAt(float y) {
		// On a strip 520 px high, y = 130 gives 130 * 26 / 520 = 6.5, cut to 6, the letter G. A
		// finger dragged above or below the strip gives A or Z.
		int i = (int) (y * LETTERS.length() / getHeight());
		if (i < 0) return 0;
		if (i >= LETTERS.length()) return LETTERS.length() - 1;
		return i;
	}

	private void choose(int i) {
		if (current >= 0) letterViews[current].setTextColor(normalColors);
		current = i;
		letterViews[i].setTextColor(highlightColor);
		char c = LETTERS.charAt(i);
		showView.setText(String.valueOf(c));
		if (listener != null) listener.onChar(c);
	}
}
