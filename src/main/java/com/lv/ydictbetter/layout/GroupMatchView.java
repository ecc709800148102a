/*
 * Runs a matching round for one review group. Each word appears once in a left column and once in
 * a right column, in independently shuffled order, and the user pairs them. newMatch fetches the
 * group and rebuilds both columns. onMatchSelected receives taps from the items and holds the
 * first selected item until a second one is chosen. Correct pairs are locked and shrunk away by
 * playDoMatch; wrong pairs are reset and warned. The callback reports a missing or empty group and
 * the end of the round; topBar and wordListener are optional.
 */
package com.lv.ydictbetter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.ui.LastWordBar;
import com.lv.ydictbetter.ui.MatchListener;
import com.lv.ydictbetter.ui.MatchView;
import com.lv.ydictbetter.ui.TopBar;
import com.fenridor.android.DelayedCall;
import com.fenridor.android.SqliteUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.VoicePlayer;

public final class GroupMatchView extends LinearLayout
		implements MatchListener {
	
	private Context context;
	
	private TopBar topBar;
	private ScrollView leftScroll;
	private ScrollView rightScroll;

	private TextView titleView;
	private LastWordBar wordListener;
	private LinearLayout leftWrap;
	private LinearLayout rightWrap;
	
	private tGroup group;
	/**
	 * Holds every item built for the current round, including ones already shrunk and removed from
	 * the screen; resetItems walks all of them.
	 */
	private List<MatchView> leftItems = new ArrayList<MatchView>();
	private List<MatchView> rightItems = new ArrayList<MatchView>();
	/**
	 * After binding, only its size matters: each correct match removes one entry, so with four
	 * words onMatchFinished fires on the fourth match.
	 */
	private List<Word> pendingWords = new ArrayList<Word>();
	
	/**
	 * First item of the pair being formed, or null when none is waiting.
	 */
	private MatchView selectedItem;
	
	public GroupMatchView(Context context) {this(context, null);}
	
	private GroupMatchView(Context context, AttributeSet attrs) {this(context, null, 0);}
	
	private GroupMatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.group_match, this, true);
		setOrientation(VERTICAL);
		
		leftScroll = (ScrollView) findViewById(R.id.wordScroll);
		rightScroll = (ScrollView) findViewById(R.id.paraphraseScroll);
		titleView = (TextView) findViewById(R.id.title);
		leftWrap = (LinearLayout) findViewById(R.id.wordWrap);
		rightWrap = (LinearLayout) findViewById(R.id.paraphraseWrap);
				
	}
	
	public final void resetItems() {
		for (MatchView view : leftItems) view.reset();
		for (MatchView view : rightItems) view.reset();
	}
	/**
	 * Static, so shared by all instances; used as every item's layout height and bottom margin in
	 * newMatch. Leaving the height at 0 gives zero-height items.
	 */
	public static int itemHeight = 0;
	public static int itemMargin = 0;
	private MatchCallback callback;
	public final void setCallback(MatchCallback callback) {this.callback = callback;}
	public final void setTopBar(TopBar topBar) {
		this.topBar = topBar;
		topBar.showStateButton(true);
	}
	public final void setWordListener(LastWordBar wordListener) {this.wordListener = wordListener;}
	@Override
	public final void onMatchSelected(MatchView match) {
		// A second selected item completes a pair attempt; deselecting an item just clears the
		// waiting one.
		if (match.isSelected()) {
			if (selectedItem == null)
				selectedItem = match;
			else if (match.isPairOf(selectedItem)) {
				// When the autoplay setting is on, the English word is spoken as the pair is
				// matched.
				if (SqliteUtil.isAutoPlay()) VoicePlayer.play(match.getWord().getEn());
				if (wordListener != null)
					wordListener.setWord(match.getWord());
				match.setLocked(true);
				selectedItem.setLocked(true);
				playDoMatch(match);
				playDoMatch(selectedItem);
				
				selectedItem = null;
				pendingWords.remove(0);
				if (pendingWords.size() == 0 && callback != null)
					callback.onMatchFinished();
			}else{
				// Wrong pair: both items are reset and warned, and the next selection starts a new
				// pair.
				match.reset();
				selectedItem.reset();
				match.warn(6);
				selectedItem.warn(6);
				selectedItem = null;
			}
		}else selectedItem = null;
	}
	
	public final void newMatch() {
		// With no group, or a group without words, onNoGroupFound() is called and the previous
		// round's views are left in place.
		group = WordDataThread.nextReviewGroup();
		if (group == null) {
			if (callback != null) callback.onNoGroupFound();
			return;
		}
		if (topBar != null) topBar.setGroup(group);
		titleView.setText(group.getTitle());
		pendingWords.clear();
		pendingWords.addAll(group.getWordList());
		if (pendingWords.size() == 0) {
			if (callback != null) callback.onNoGroupFound();
			return;
		}
		
		leftWrap.removeAllViews();
		rightWrap.removeAllViews();
		int wordCount = pendingWords.size();
		leftItems.clear();
		rightItems.clear();
		// Both lists were just cleared, so exactly one left and one right item is built per word.
		while (leftItems.size() < wordCount) {
			MatchView item = new MatchView(context);
			item.scroller.setParentScrollView(leftScroll);
			item.setListener(this);
			leftItems.add(item);
			
			item = new MatchView(context);
			item.scroller.setParentScrollView(rightScroll);
			item.setListener(this);
			rightItems.add(item);
		}
		for (int i=0; i<leftItems.size(); ++i) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, itemHeight);
			param.bottomMargin = itemMargin;
			leftWrap.addView(leftItems.get(i), param);
		}
		for (int i=0; i<rightItems.size(); ++i) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, itemHeight);
			param.bottomMargin = itemMargin;
			rightWrap.addView(rightItems.get(i), param);
		}
		
		// Views were added in list order, so shuffling the lists before binding scatters the
		// words. With three words, a left list shuffled to [v2, v0, v1] puts the first word in the
		// bottom view. The two shuffles are independent, so a word's two halves can sit on
		// different rows.
		Collections.shuffle(leftItems);
		Collections.shuffle(rightItems);
		for (int i=0; i<pendingWords.size(); ++i) {
			Word word = pendingWords.get(i);
			leftItems.get(i).bind(word, true);
			rightItems.get(i).bind(word, false);
		}
		
		// Both columns start scrolled to the top for the new round.
		leftScroll.scrollTo(0, 0);
		rightScroll.scrollTo(0, 0);
	}
	// Shrinks the matched item step by step; re-invoked by name through DelayedCall.
	public final void playDoMatch(MatchView item) {
		// Each step removes 10 pixels: a 35-pixel item goes to 25, 15 and 5, then at -5 it is set
		// to height 0 and detached from its parent.
		int height = item.getHeight() - 10;
		if (height <= 0) {
			SqliteUtil.setViewHeight(item, 0);
			((ViewGroup)item.getParent()).removeView(item);
		}else{
			SqliteUtil.setViewHeight(item, height);
			// The next step is scheduled by method name, so renaming playDoMatch or changing its
			// parameter stops the animation.
			DelayedCall.schedule(this, "playDoMatch", 5L, new Object[]{item});
		}
	}
}
