/*
 * Acts as one cell of a matching board. bind fills it with a word's English text or its
 * paraphrase, styled from the static sizes and colours, and animates it in. A click toggles
 * selection unless the cell is locked, sets the background level to 1 or 0, and hands the cell to
 * the MatchListener. That listener can compare two cells with isPairOf and then call hide or warn.
 * The static fields must be set before bind is used.
 */
package com.lv.ydictbetter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.model.Word;
import com.fenridor.android.DelayedCall;
import com.fenridor.android.EdgeScrollView;
import com.fenridor.android.SqliteUtil;
import unnamed.UiHelper;

public final class MatchView extends LinearLayout implements View.OnClickListener {
	
	public static float paraphraseTextSize;
	public static float wordTextSize;
	
	public static int paraphraseColor;
	public static int wordColor;
	
	public static Animation showAnim;
	public static Animation hideAnim;
	
	private Word word;
	
	private boolean wordOnly;
	private boolean selected;
	private boolean locked;
	
	private MatchListener listener;
	private TextView textView;
	public EdgeScrollView scroller;
	
	public MatchView(Context context) {
		this(context,null,0);
	}
	private MatchView(Context context,AttributeSet attrs,int defStyle) {
		super(context,null,0);
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.match_meta);
		setOnClickListener(this);
		
		scroller = new EdgeScrollView(context);
		scroller.setOverScrollMode(OVER_SCROLL_NEVER);
		addView(scroller);
		
		textView = new TextView(context);
		textView.setOnClickListener(this);
		scroller.addView(textView);
	}
	
	public void reset() {
		selected = false;
		getBackground().setLevel(0);
	}
	/**
	 * Clears selected and locked so a reused cell starts fresh. Visibility is set before
	 * updateText because updateText does nothing on a cell that is not VISIBLE.
	 */
	public void bind(Word word, boolean wordOnly) {
		this.word = word;
		this.wordOnly = wordOnly;
		scroller.scrollTo(0, 0);//set text will cause a layout
		if (wordOnly) {
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordTextSize);
			textView.setTextColor(wordColor);
		} else {
			textView.setGravity(Gravity.LEFT | Gravity.TOP);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paraphraseTextSize);
			textView.setTextColor(paraphraseColor);
		}
		setVisibility(VISIBLE);
		selected = false;
		locked = false;
		getBackground().setLevel(0);
		updateText();
		startAnimation(showAnim);
	}
	public void setListener(MatchListener listener) {
		this.listener = listener;
	}
	/**
	 * Also drops the word, so getWord returns null and updateText leaves the text unchanged.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		word = null;
	}
	
	/**
	 * A pair needs the same Word instance (reference equality) on opposite sides, one English and
	 * one paraphrase; two English cells of one word do not match.
	 */
	public boolean isPairOf(MatchView other){
		return word == other.word && wordOnly != other.wordOnly;
	}
	public void hide(){
		selected = false;
		locked = true;
		setVisibility(INVISIBLE);
		word = null;
		startAnimation(hideAnim);
	}
	
	public Word getWord(){
		return word;
	}
	
	public void updateText(){
		if (word != null && getVisibility() == VISIBLE) {
			if (wordOnly) {
				textView.setText(word.getEn());
			} else {
				String paraphrase;
				if (SqliteUtil.isSimplifyParaphraseOnMatch()) {
					paraphrase = UiHelper.extractLetters(word.getCn());
				} else {
					paraphrase = word.getCn();
				}
				if (SqliteUtil.isReplaceWordInParaphrase()) {
					paraphrase = UiHelper.replaceIgnoreCase(paraphrase, word.getEn());
				}
				textView.setText(paraphrase);
			}
		}
	}
	
	/**
	 * Reports this cell's own selection flag, not the View's built-in selected state.
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}
	
	@Override
	public void onClick(View v) {
		if (!locked) {
			selected = !selected;
			getBackground().setLevel(!selected ? 0 : 1);
			if (listener != null) {
				listener.onMatchSelected(this);
			}
		}
	}
	/**
	 * Shows warning level 2 on odd counts and the normal level on even counts, one step each 100
	 * ms, counting down to 0. Example warn(3): 2, normal, 2, normal; then --times gives -1 and the
	 * chain stops on the normal look. It expects a non-negative count.
	 */
	public void warn(int times){
		getBackground().setLevel(times % 2 == 0 ? selected ? 1:0 : 2);
		if (--times != -1) {
			DelayedCall.schedule(this, "warn", 100L, new Object[]{times});
		}
	}
}
