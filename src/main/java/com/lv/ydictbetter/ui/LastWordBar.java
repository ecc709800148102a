/*
 * Shows the latest word's English, pronunciation and paraphrase in a bar whose visibility follows
 * the SqliteUtil.isShowLastWordBarOnTest setting. updateView compares that setting with the shown
 * flag. Only on a change does it set the height to shownHeight or 0 and run showAnim or hideAnim,
 * so repeated calls do not replay animations. A tap on the play button speaks the word, and a tap
 * on the bar or its wrap area opens WordActv with the word as the "word" extra.
 */
package com.lv.ydictbetter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.activity.WordActv;
import com.lv.ydictbetter.model.Word;
import com.fenridor.android.SqliteUtil;
import unnamed.UiHelper;
import unnamed.VoicePlayer;

public final class LastWordBar extends LinearLayout implements View.OnClickListener {
	
	private HorizontalScrollView scrollView;
	private TextView wordView;
	private TextView pronounceView;
	private TextView paraphraseView;
	
	private ViewGroup playButton;
	
	private Word word;
	
	private boolean shown;
	/**
	 * These static values must be assigned before the first updateView, which applies them when
	 * the bar appears or hides.
	 */
	public static int shownHeight = 0;
	public static Animation showAnim,hideAnim;
	
	private Context context;
	
	public LastWordBar(Context context) {
		this(context,null,0);
	}
	private LastWordBar(Context context,AttributeSet attrs,int defStyle) {
		super(context,null,0);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.last_word_bar, this,true);
		setBackgroundColor(getResources().getColor(R.color.last_word_bar_bg));
		setOrientation(HORIZONTAL);
		setOnClickListener(this);
		
		scrollView = (HorizontalScrollView) findViewById(R.id.scroll);
		wordView = (TextView) findViewById(R.id.word);
		pronounceView = (TextView) findViewById(R.id.pronounce);
		paraphraseView = (TextView) findViewById(R.id.paraphrase);
		playButton = (ViewGroup) findViewById(R.id.play);
		
		findViewById(R.id.wrap).setOnClickListener(this);
		playButton.setOnClickListener(this);
	}
	
	public void updateView(){
		if (SqliteUtil.isShowLastWordBarOnTest() && !shown) {
			SqliteUtil.setViewHeight(this, shownHeight);
			startAnimation(showAnim);
			shown = true;
		} else if (!SqliteUtil.isShowLastWordBarOnTest() && shown) {
			SqliteUtil.setViewHeight(this, 0);
			startAnimation(hideAnim);
			shown = false;
		}
		// With no word the bar keeps its previous text; scrolling back to 0 makes a new, long
		// paraphrase start from its left edge.
		if (word != null) {
			wordView.setText(word.getEn());
			pronounceView.setText(word.getPnc());
			paraphraseView.setText(word.getCn());
			scrollView.scrollTo(0, 0);
		}
	}
	
	public void setWord(Word word){
		this.word = word;
		updateView();
	}
	
	@Override
	public void onClick(View v) {
		// Clicks do nothing until setWord has supplied a word.
		if (word != null) {
			switch (v.getId()) {
			case R.id.play:
				VoicePlayer.play(word.getEn());
				break;
			default:
				UiHelper.launchWithExtra(context,WordActv.class,"word", word);
				break;
			}
		}
	}
}
