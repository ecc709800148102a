/*
 * Lists words in a WordExploreView below a top bar with the explore title. On each resume the
 * view's adapter and the top bar levels are refreshed, so the list follows data changed while the
 * screen was paused.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.WordExploreView;
import com.lv.ydictbetter.ui.TopBar;

public class WordExploreActv extends BaseActivity{
	
	private TopBar topBar;
	private WordExploreView exploreView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar)findViewById(R.id.top_bar);
		topBar.setTitle(getResources().getString(R.string.title_word_explore));
		exploreView = new WordExploreView(this);
		((LinearLayout)findViewById(R.id.layout)).addView(exploreView , LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	protected void onResume() {
		super.onResume();
		// The adapter is refreshed on every resume, not only when the view is built.
		exploreView.refreshAdapter();
		topBar.refreshLevels();
	}
}
