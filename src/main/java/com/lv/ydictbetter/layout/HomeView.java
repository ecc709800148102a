/*
 * Home screen with an autoplay toggle, a settings button and entries that each launch one
 * activity. The autoplay state lives in SqliteUtil; a click flips it, shows a toast with the new
 * state and updates the icon. The icon's drawable level is 0 when autoplay is on and 1 when it is
 * off. Every other click maps its view id to one activity class, started through
 * UiHelper.launchActivity.
 */
package com.lv.ydictbetter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.activity.AboutActv;
import com.lv.ydictbetter.activity.GroupExploreActv;
import com.lv.ydictbetter.activity.GroupMatchActv;
import com.lv.ydictbetter.activity.GroupSpellActv;
import com.lv.ydictbetter.activity.ImportActv;
import com.lv.ydictbetter.activity.SettingsActv;
import com.lv.ydictbetter.activity.WordExploreActv;
import com.lv.ydictbetter.activity.WordMatchActv;
import com.lv.ydictbetter.activity.WordSpellActv;
import com.fenridor.android.SqliteUtil;

import unnamed.UiHelper;

public final class HomeView extends LinearLayout
		implements View.OnClickListener {
	
	private FrameLayout autoplayButton;
	private ImageView autoplayIcon;
	private FrameLayout settingsButton;
	
	private Context context;
	
	public HomeView(Context context) {this(context, null);}
	
	private HomeView(Context context, AttributeSet attrs) {this(context, null, 0);}
	
	private HomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.home, this, true);
		setOrientation(VERTICAL);
		
		autoplayButton = (FrameLayout) findViewById(R.id.autoplay);
		autoplayButton.setOnClickListener(this);
		autoplayIcon = (ImageView) findViewById(R.id.ic_autoplay);
		settingsButton = (FrameLayout) findViewById(R.id.settings);
		settingsButton.setOnClickListener(this);
		
		// Nine entries share this listener, and each id needs a matching case in onClick or clicks
		// on it do nothing.
		findViewById(R.id.guide_word_explore).setOnClickListener(this);
		findViewById(R.id.guide_word_spell).setOnClickListener(this);
		findViewById(R.id.guide_word_match).setOnClickListener(this);
		findViewById(R.id.guide_group_explore).setOnClickListener(this);
		findViewById(R.id.guide_group_spell).setOnClickListener(this);
		findViewById(R.id.guide_group_match).setOnClickListener(this);
		findViewById(R.id.guide_other_settings).setOnClickListener(this);
		findViewById(R.id.guide_other_import).setOnClickListener(this);
		findViewById(R.id.guide_other_about).setOnClickListener(this);
		
		// The icon is set from the stored setting at construction.
		updateAutoplayIcon();
	}
	/**
	 * Uses the same level mapping as onClick and can be called to resync the icon with the stored
	 * setting.
	 */
	public final void updateAutoplayIcon() {
		autoplayIcon.getDrawable().setLevel(SqliteUtil.isAutoPlay() ? 0 : 1);
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.autoplay:
			SqliteUtil.setAutoPlay(!SqliteUtil.isAutoPlay());
			// The toast and icon read the setting again after it is written, rather than using a
			// local copy.
			Toast.makeText(context,
					SqliteUtil.isAutoPlay() ? R.string.msg_autoplay_on : R.string.msg_autoplay_off,
					Toast.LENGTH_SHORT).show();
			autoplayIcon.getDrawable().setLevel(SqliteUtil.isAutoPlay() ? 0 : 1);
			break;
		// The settings button and the settings guide entry both open the same activity.
		case R.id.settings: UiHelper.launchActivity(context, SettingsActv.class); break;
		case R.id.guide_word_explore: UiHelper.launchActivity(context, WordExploreActv.class); break;
		case R.id.guide_word_spell: UiHelper.launchActivity(context, WordSpellActv.class); break;
		case R.id.guide_word_match: UiHelper.launchActivity(context, WordMatchActv.class); break;
		case R.id.guide_group_explore: UiHelper.launchActivity(context, GroupExploreActv.class); break;
		case R.id.guide_group_spell: UiHelper.launchActivity(context, GroupSpellActv.class); break;
		case R.id.guide_group_match: UiHelper.launchActivity(context, GroupMatchActv.class); break;
		case R.id.guide_other_settings: UiHelper.launchActivity(context, SettingsActv.class); break;
		case R.id.guide_other_import: UiHelper.launchActivity(context, ImportActv.class); break;
		case R.id.guide_other_about: UiHelper.launchActivity(context, AboutActv.class); break;
		}
	}
}
