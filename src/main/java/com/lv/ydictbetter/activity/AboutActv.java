/*
 * Shows a static about screen. An AboutView fills the shared layout's container, and the top bar
 * gets the about title with its buttons hidden.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.AboutView;
import com.lv.ydictbetter.ui.TopBar;

public class AboutActv extends BaseActivity{
	
	private TopBar topBar;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar)findViewById(R.id.top_bar);
		// The view is built in code and added with match-parent width and height, so it takes the
		// whole container below the top bar.
		AboutView aboutView = new AboutView(this);
		((LinearLayout)findViewById(R.id.layout)).addView(aboutView , LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
		topBar.setTitle(getResources().getString(R.string.title_about));
		topBar.hideButtons();
	}
}
