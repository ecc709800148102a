/*
 * Shows the next due group as a shuffled column of word cards and records whether the user
 * remembered it. loadGroup pulls the group from WordDataThread.nextDueGroup and reports onFinished
 * when none is left. The remember and forget buttons advance or retreat the group and report
 * onUpdated. While an expanded card animates, onAnimationStep keeps it in view, until a touch on
 * the scroll view stops that tracking.
 */
package com.lv.ydictbetter.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.ui.ReviewListener;
import com.lv.ydictbetter.ui.TopBar;
import com.lv.ydictbetter.ui.WordReviewView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public final class GroupReviewView extends LinearLayout
		implements View.OnClickListener, View.OnTouchListener, ReviewListener {
	
	private TopBar topBar;
	private ScrollView scroll;
	private TextView titleView;
	private LinearLayout wrap;
	private ViewGroup rememberButton;
	private ViewGroup forgetButton;
	
	private Context context;
	private ReviewCallback callback;
	
	private tGroup group;
	
	/**
	 * Card pool reused across groups. It only grows, and cards beyond the current word count stay
	 * out of the layout.
	 */
	private List<WordReviewView> items = new ArrayList<WordReviewView>();
	private List<Word> words = new ArrayList<Word>();

	private WordReviewView selectedItem;
	
	public GroupReviewView(Context context) {this(context, null);}
	
	private GroupReviewView(Context context, AttributeSet attrs) {this(context, null, 0);}
	
	private GroupReviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.group_review, this, true);
		setOrientation(VERTICAL);
		
		scroll = (ScrollView) findViewById(R.id.scroll);
		titleView = (TextView) findViewById(R.id.title);
		wrap = (LinearLayout) findViewById(R.id.wrap);
		rememberButton = (ViewGroup) findViewById(R.id.remember);
		forgetButton = (ViewGroup) findViewById(R.id.forget);

		scroll.setOnTouchListener(this);
		rememberButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
	}
	public static void clearState() {
	}
	
	public final void loadGroup() {
		group = WordDataThread.nextDueGroup();
		if (group == null) {
			if (callback != null) callback.onFinished();
			return;
		}
		if (topBar != null) topBar.setGroup(group);
		titleView.setText(group.getTitle());
		
		words.clear();
		words.addAll(group.getWordList());
		// Shuffling gives the cards a new order on each load.
		Collections.shuffle(words);
		
		wrap.removeAllViews();
		// New cards are created only when this group has more words than any earlier one, and each
		// one gets this view as its listener once, at creation.
		while (items.size() < words.size()) {
			WordReviewView card = new WordReviewView(context);
			card.setListener(this);
			items.add(card);
		}
		List<WordReviewView> cards = items.subList(0, words.size());
		for (int i=0; i<words.size(); ++i) {
			Word word = words.get(i);
			WordReviewView card = cards.get(i);
			card.setWord(word);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			param.bottomMargin = itemMargin;
			wrap.addView(card, param);
		}
		
		scroll.scrollTo(0, 0);
	}
	public final void setCallback(ReviewCallback callback) {this.callback = callback;}
	public final void setTopBar(TopBar topBar) {
		this.topBar = topBar;
		topBar.showStateButton(true);
	}
	/**
	 * Remembers the card that expanded so that onAnimationStep can keep it visible.
	 */
	@Override
	public final void onExpand(WordReviewView item) {selectedItem = item;}
	/**
	 * Scrolls just far enough to show the card's bottom plus 10 pixels, but never past its top.
	 * For example, with top 900, height 200 and an 800-pixel viewport at scroll 0, the bottom of
	 * 1110 is past 800, so scroll becomes 310. For a card at top 100 with height 1000, 310 exceeds
	 * the top, so the scroll stops at 100.
	 */
	@Override
	public final void onAnimationStep() {
		if (selectedItem != null) {
			int top = selectedItem.getTop();
			int bottom = top + selectedItem.getHeight() + 10;
			int expectScrollY = bottom - scroll.getHeight();
			int scrollY = scroll.getScrollY();
			if (bottom > scrollY + scroll.getHeight())
				scrollY = expectScrollY;
			if (scrollY > top)
				scrollY = top;
			scroll.scrollTo(0, scrollY);
		}
	}
	@Override
	public final void onClick(View v) {if (group != null) switch (v.getId()) {
	// Does nothing once loadGroup() has found no due group.
	case R.id.remember: group.advance(); if (callback != null) callback.onUpdated(); break;
	case R.id.forget: group.retreat(); if (callback != null) callback.onUpdated(); break;
	}}
	/**
	 * A touch on the scroll view stops the auto-scroll so it does not fight the user. Returning
	 * false lets the scroll view still handle the touch.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		selectedItem = null;
		return false;
	}
	public static int itemHeight;
	/**
	 * Static bottom margin shared by all instances and applied under each card.
	 */
	public static int itemMargin = 0;
}
