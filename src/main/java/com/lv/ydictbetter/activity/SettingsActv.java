/*
 * Shows settings in a SettingsView below a top bar whose buttons are hidden. On each resume the
 * top bar levels and the view's check states are refreshed.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.SettingsView;
import com.lv.ydictbetter.ui.TopBar;

public class SettingsActv extends BaseActivity {

	private TopBar topBar;
	private SettingsView settingsView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar) findViewById(R.id.top_bar);
		settingsView = new SettingsView(this);
		((ViewGroup) findViewById(R.id.layout)).addView(settingsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		topBar.setTitle(getResources().getString(R.string.title_settings));
		topBar.hideButtons();
	}

	protected void onResume() {
		super.onResume();
		topBar.refreshLevels();
		// The check states are read again on every resume, not only at creation, so they match
		// settings that may have changed while the screen was paused.
		settingsView.refreshCheckStates();
	}
}
