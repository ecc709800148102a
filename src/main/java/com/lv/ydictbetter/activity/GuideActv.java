/*
 * Shows the guide screen. A GuideView fills the shared layout's container, and the top bar gets
 * the guide title with its buttons hidden.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.GuideView;
import com.lv.ydictbetter.ui.TopBar;

public class GuideActv extends BaseActivity{
	
	private TopBar topBar;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar)findViewById(R.id.top_bar);
		// The view is built in code and added with match-parent width and height, so it fills the
		// container below the top bar.
		GuideView guideView = new GuideView(this);
		((LinearLayout)findViewById(R.id.layout)).addView(guideView , LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
		topBar.setTitle(getResources().getString(R.string.title_guide));
		topBar.hideButtons();
	}
}
