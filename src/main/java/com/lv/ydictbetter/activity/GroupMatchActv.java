/*
 * Runs repeated group matching rounds. A GroupMatchView takes the height left above a LastWordBar,
 * reports its words to that bar, and calls back here when a round ends. Each finished round
 * schedules the view's newMatch after a 400 delay, so rounds go on until the user leaves.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.GroupMatchView;
import com.lv.ydictbetter.layout.MatchCallback;
import com.lv.ydictbetter.ui.LastWordBar;
import com.lv.ydictbetter.ui.TopBar;
import com.fenridor.android.DelayedCall;

public class GroupMatchActv extends BaseActivity implements MatchCallback{
	
	private TopBar topBar;
	private GroupMatchView matchView;
	private LastWordBar lastWordBar;
	
	@Override
	public final void onMatchFinished() { // 所有单词匹配完成
		// newMatch is named as a string and run on the view after the delay, which gives the last
		// match a moment on screen before the next round replaces it.
		DelayedCall.schedule(matchView, "newMatch", 400);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar)findViewById(R.id.top_bar);
		matchView = new GroupMatchView(this);
		lastWordBar = new LastWordBar(this);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout);
		// A height of 0 with weight 1 gives the match view all vertical space not taken by the
		// bar.
		layout.addView(matchView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , 0 , 1));
		layout.addView(lastWordBar, LinearLayout.LayoutParams.MATCH_PARENT, 0);
		
		topBar.setTitle(getResources().getString(R.string.title_group_match));
		matchView.setTopBar(topBar);
		matchView.setWordListener(lastWordBar);
		matchView.setCallback(this);
		
		// The first round starts only after the top bar, word listener and callback are set, so
		// the view can report to them from the start.
		matchView.newMatch();
	}
	
	protected void onResume() {
		super.onResume();
		topBar.refreshLevels();
		// Items are reset on each resume, along with the top bar levels and the last-word bar.
		matchView.resetItems();
		lastWordBar.updateView();
	}
}
