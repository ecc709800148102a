/*
 * Shows the import screen. An ImportView fills the shared layout's container below a top bar with
 * the import title, and the top bar's levels are refreshed on each resume. Unlike the about and
 * settings screens, its buttons stay visible.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.ImportView;
import com.lv.ydictbetter.ui.TopBar;

public class ImportActv extends BaseActivity {

	private TopBar topBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar) findViewById(R.id.top_bar);
		ImportView importView = new ImportView(this);
		((ViewGroup) findViewById(R.id.layout)).addView(importView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		topBar.setTitle(getResources().getString(R.string.title_import));
	}

	protected void onResume() {
		super.onResume();
		topBar.refreshLevels();
	}
}
