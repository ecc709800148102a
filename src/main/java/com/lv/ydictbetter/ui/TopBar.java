/*
 * Shows a title bar with back, state, autoplay and settings buttons for a screen showing a Word or
 * a tGroup. The state button, hidden until showStateButton(true), steps a level through
 * SqliteUtil.nextState, shows it on its icon and writes it back to the item's del flag with a
 * toast. Autoplay flips the stored setting, back finishes the host activity, and settings opens
 * SettingsActv. refreshLevels resyncs both icons from the stored values.
 */
package com.lv.ydictbetter.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.activity.SettingsActv;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import com.fenridor.android.SqliteUtil;

import unnamed.UiHelper;

public class TopBar extends LinearLayout implements View.OnClickListener {
	
	public static int barHeight = 0;
	/**
	 * Must be an Activity, since Back casts it to finish.
	 */
	private Context context;
	private FrameLayout backButton;
	private FrameLayout stateButton;
	private FrameLayout autoplayButton;
	private FrameLayout settingsButton;
	private ImageView autoplayIcon;
	private ImageView stateIcon;
	private TextView titleView;
	/**
	 * The del flag of the shown word or group as 0 or 1, which is also the state icon level.
	 */
	private int level;
	private Word word;
	private tGroup group;
	
	public TopBar(Context context) {
		this(context, null, 0);
	}
	
	public TopBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.top_bar, this, true);
		setBackgroundColor(getResources().getColor(R.color.top_bar_bg));
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		setOrientation(HORIZONTAL);
		backButton = (FrameLayout) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		stateButton = (FrameLayout) findViewById(R.id.state);
		stateButton.setOnClickListener(this);
		stateIcon = (ImageView) findViewById(R.id.ic_state);
		// Starts hidden; only showStateButton reveals it.
		stateButton.setVisibility(INVISIBLE);
		titleView = (TextView) findViewById(R.id.title);
		autoplayButton = (FrameLayout) findViewById(R.id.autoplay);
		autoplayButton.setOnClickListener(this);
		autoplayIcon = (ImageView) findViewById(R.id.ic_autoplay);
		settingsButton = (FrameLayout) findViewById(R.id.settings);
		settingsButton.setOnClickListener(this);
	}
	
	public final void refreshLevels() {
		// Icon level 0 means autoplay is on and 1 means off, matching onClick.
		autoplayIcon.getDrawable().setLevel(SqliteUtil.isAutoPlay() ? 0 : 1);
		if (word != null) {
			level = SqliteUtil.boolToInt(word.isDel());
		}
		// When both a word and a group are set, the group's flag wins because it is read last.
		if (group != null) {
			level = SqliteUtil.boolToInt(group.isDel());
		}
		stateIcon.getDrawable().setLevel(level);
	}
	
	public final void setWord(Word word) {
		this.word = word;
		// The word must not be null, since isDel is called on it at once.
		level = SqliteUtil.boolToInt(word.isDel());
		stateIcon.getDrawable().setLevel(level);
	}
	
	public final void setGroup(tGroup group) {
		this.group = group;
		level = SqliteUtil.boolToInt(group.isDel());
		stateIcon.getDrawable().setLevel(level);
	}
	
	public final void setTitle(String title) {
		titleView.setText(title);
	}
	
	public final void showStateButton(boolean show) {
		stateButton.setVisibility(show ? VISIBLE : INVISIBLE);
	}
	
	public final void hideButtons() {
		stateButton.setVisibility(INVISIBLE);
		autoplayButton.setVisibility(INVISIBLE);
		settingsButton.setVisibility(INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			((Activity)context).finish();
			break;
		case R.id.state:
			// Both word and group, when set, get the same new level as their del flag.
			level = SqliteUtil.nextState(level, false);
			stateIcon.getDrawable().setLevel(level);
			if (word != null) {
				word.setDel(SqliteUtil.isOne(level));
				UiHelper.showWordMarkToast(context, word);
			}
			if (group != null) {
				group.setDel(SqliteUtil.isOne(level));
				UiHelper.showGroupMarkToast(context, group);
			}
			break;
		case R.id.autoplay:
			SqliteUtil.setAutoPlay(!SqliteUtil.isAutoPlay());
			// The toast and the icon read the setting back after the toggle, so they show the new
			// value.
			Toast.makeText(context, SqliteUtil.isAutoPlay() ? R.string.msg_autoplay_on : 
				R.string.msg_autoplay_off, Toast.LENGTH_SHORT).show();
			autoplayIcon.getDrawable().setLevel(!SqliteUtil.isAutoPlay() ? 1 : 0);
			break;
		case R.id.settings:
			UiHelper.launchActivity(context, SettingsActv.class);
			break;
		}
	}
}
