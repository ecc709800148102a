/*
 * Runs repeated word matching rounds. A MatchView takes the height left above a LastWordBar,
 * reports its words to that bar, and calls onAllMatched here when every pair is done. Each
 * completion schedules the view's newMatch after a 400 delay, so a new round follows until the
 * user leaves.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.MatchListener;
import com.lv.ydictbetter.layout.MatchView;
import com.lv.ydictbetter.ui.LastWordBar;
import com.lv.ydictbetter.ui.TopBar;
import com.fenridor.android.DelayedCall;

public class WordMatchActv extends BaseActivity implements MatchListener{
	
	private TopBar topBar;
	private MatchView matchView;
	private LastWordBar lastWordBar;
	
	@Override
	public final void onAllMatched() { // 所有单词匹配完成
		// newMatch is named as a string and run on the view after the delay, leaving the completed
		// board visible briefly before it is replaced.
		DelayedCall.schedule(matchView, "newMatch", 400);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar)findViewById(R.id.top_bar);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout);
		
		matchView = new MatchView(this);
		lastWordBar = new LastWordBar(this);
		// A height of 0 with weight 1 gives the match view all vertical space not taken by the
		// bar.
		layout.addView(matchView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , 0 , 1.0f));
		layout.addView(lastWordBar, LinearLayout.LayoutParams.MATCH_PARENT , 0);
		
		topBar.setTitle(getResources().getString(R.string.title_word_match));
		matchView.setMatchListener(this);
		matchView.setWordListener(lastWordBar);
		
		// The first round starts only after both listeners are set, so the view can report to them
		// from the start.
		matchView.newMatch();
	}
	
	protected void onResume() {
		super.onResume();
		topBar.refreshLevels();
		// Cells are reset on each resume, along with the top bar levels and the last-word bar.
		matchView.resetCells();
		lastWordBar.updateView();
	}
}
