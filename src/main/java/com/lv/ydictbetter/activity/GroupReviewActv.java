/*
 * Runs group review. The running activity is exposed through a static instance that is set in
 * onCreate and cleared in finish. The GroupReviewView loads a group at start and loads again each
 * time it reports an update. When it reports the end, the Ebbinghaus service refreshes its
 * notification and a review-over message is shown.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.GroupReviewView;
import com.lv.ydictbetter.layout.ReviewCallback;
import com.lv.ydictbetter.service.EbbinghausServer;
import com.lv.ydictbetter.ui.TopBar;

import unnamed.UiHelper;

public class GroupReviewActv extends BaseActivity implements ReviewCallback{
	
	/**
	 * Holds the activity from onCreate until finish and is null otherwise, so getInstance callers
	 * must expect null.
	 */
	private static GroupReviewActv instance;
	public static GroupReviewActv getInstance() {
		return instance;
	}
	
	private TopBar topBar;
	private GroupReviewView reviewView;
	
	@Override
	public final void onUpdated() {
		reviewView.loadGroup();
	}
	
	@Override
	public final void onFinished() {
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
		reviewView = new GroupReviewView(this);
		((ViewGroup)findViewById(R.id.layout)).addView(reviewView , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
		topBar.setTitle(getResources().getString(R.string.title_group_review));
		reviewView.setTopBar(topBar);
		reviewView.setCallback(this);
		
		reviewView.loadGroup();
	}
	
	protected void onResume() {
		super.onResume();
		topBar.refreshLevels();
		// The view's static state is cleared on every resume.
		GroupReviewView.clearState();
	}
}
