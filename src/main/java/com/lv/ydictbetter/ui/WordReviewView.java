/*
 * Shows a word in a review list, with its pronunciation and paraphrase inside a wrap area that
 * starts collapsed at height 0. Tapping the word text toggles expanded, speaks the word on
 * expanding when auto-play is on, and tells the ReviewListener. It then starts playAnime, which
 * grows or shrinks the wrap by 10 px per step every 5 ms through DelayedCall. onAnimationStep
 * fires only on expanding steps.
 */
package com.lv.ydictbetter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.model.Word;
import com.fenridor.android.DelayedCall;
import com.fenridor.android.SqliteUtil;
import unnamed.VoicePlayer;

public final class WordReviewView extends LinearLayout implements View.OnClickListener {
	
	private TextView wordView;
	private LinearLayout wrapView;
	private TextView pronounceView;
	private TextView paraphraseView;
	
	private ReviewListener listener;
	
	private Word word;
	private boolean expanded;
	private boolean animating;
	private int targetHeight = 0;
	
	public WordReviewView(Context context) {
		this(context,null,0);
	}
	private WordReviewView(Context context,AttributeSet attrs,int defStyle) {
		super(context, null, 0);
		inflate(context,R.layout.group_review_meta,this);
		setOrientation(VERTICAL);
		
		wordView = (TextView) findViewById(R.id.word);
		wrapView = (LinearLayout) findViewById(R.id.wrap);
		pronounceView = (TextView) findViewById(R.id.pronounce);
		paraphraseView = (TextView) findViewById(R.id.paraphrase);
		
		wordView.setOnClickListener(this);
	}
	
	/**
	 * Rebinding clears animating, so a playAnime call still scheduled for the previous word does
	 * nothing, and it collapses the wrap.
	 */
	public void setWord(Word word){
		this.word = word;
		if (word != null) {
			animating = false;
			wordView.setText(word.getEn());
			pronounceView.setText(word.getPnc());
			paraphraseView.setText(word.getCn());
			expanded = false;
			SqliteUtil.setViewHeight(wrapView,0);
		}
	}
	public void setListener(ReviewListener listener) {
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		if (word != null) {
			if (SqliteUtil.isAutoPlay() && !expanded) {
				VoicePlayer.play(word.getEn());
			}
			expanded = !expanded;
			
			// Measuring with the view's width as an upper bound and no height limit gives the
			// paraphrase's full wrapped height even while the wrap is collapsed.
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			paraphraseView.measure(widthSpec, heightSpec);
			targetHeight = pronounceView.getHeight() + paraphraseView.getMeasuredHeight();
			if (listener != null) {
				listener.onExpand(this);
			}
			animating = true;
			playAnime();
		}
	}
	public void playAnime(){
		if (animating) {
			int wrapHeight = wrapView.getHeight();
			// Expanding does not clamp: with targetHeight 95 the steps go 10, 20 up to 100, and
			// scheduling stops once the height reaches or passes 95.
			if (expanded && wrapHeight < targetHeight) {
				wrapHeight += 10;
				SqliteUtil.setViewHeight(wrapView, wrapHeight);
				if (wrapHeight < targetHeight) {
					DelayedCall.schedule(this, "playAnime", 5L, new Object[0]);
				}
				if (listener != null) {
					listener.onAnimationStep();
				}
			} else if (!expanded && wrapHeight > 0) {
				// Collapsing clamps at 0: from 35 the steps are 25, 15, 5 and then 0, where
				// scheduling stops.
				wrapHeight -= 10;
				if (wrapHeight < 0) {
					wrapHeight = 0;
				}
				SqliteUtil.setViewHeight(wrapView,wrapHeight);
				if (wrapHeight != 0) {
					DelayedCall.schedule(this, "playAnime", 5L, new Object[0]);
				}
			}
		}
	}
}
