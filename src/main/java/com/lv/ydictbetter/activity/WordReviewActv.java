/*
 * Runs word review one word at a time. The running activity is exposed through a static instance
 * that is set in onCreate and cleared in finish. The WordReviewView reports each finished word
 * through onNext, which loads and shows the next one. onNoWords refreshes the Ebbinghaus
 * notification and shows a review-over message. onCreate only loads the first word; onResume shows
 * it.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.ReviewListener;
import com.lv.ydictbetter.layout.WordReviewView;
import com.lv.ydictbetter.service.EbbinghausServer;
import com.lv.ydictbetter.ui.LastWordBar;
import com.lv.ydictbetter.ui.TopBar;

import unnamed.UiHelper;

public class WordReviewActv extends BaseActivity implements ReviewListener{
	
	/**
	 * Holds the activity from onCreate until finish and is null otherwise, so getInstance callers
	 * must expect null.
	 */
	private static WordReviewActv instance;
	public static WordReviewActv getInstance() {
		return instance;
	}
	
	private TopBar topBar;
	private WordReviewView reviewView;
	private LastWordBar lastWordBar;
	
	@Override
	public final void onNext() {
		// Loading comes before showing, so showWord draws the newly loaded word rather than the
		// one just finished.
		reviewView.loadNextWord();
		reviewView.showWord();
	}
	
	@Override
	public final void onNoWords() {
		EbbinghausServer.getInstance().refreshNotification();
		UiHelper.showReviewOver(this);
	}
	
	@Override
	public void finish() {
		// Cleared before super.finish, so getInstance stops returning an activity that is closing.
		instance = null;
		super.finish();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.actv);
		topBar = (TopBar)findViewById(R.id.top_bar);
		reviewView = new WordReviewView(this);
		lastWordBar = new LastWordBar(this);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout);
		layout.addView(reviewView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , 0 , 1.0f));
		layout.addView(lastWordBar, LinearLayout.LayoutParams.MATCH_PARENT , 0);
		topBar.setTitle(getResources().getString(R.string.title_word_review));
		reviewView.setTopBar(topBar);
		reviewView.setWordListener(lastWordBar);
		reviewView.setReviewListener(this);
		// Only loads the first word; showing it happens in onResume, which runs after creation and
		// again after every return to this screen.
		reviewView.loadNextWord();
	}
	
	protected void onResume() {
		super.onResume();
		topBar.refreshLevels();
		reviewView.showWord();
		lastWordBar.updateView();
	}
}
