/*
 * Renders one word row from the word_list_item layout with English, pronunciation and paraphrase.
 * In selection mode the check icon replaces the play button, and a tap flips the checked state and
 * reports it to the WordSelectListener. Outside selection mode a tap opens WordActv with the word
 * as the "word" extra, and a long press does so in either mode. The play button has its own click
 * listener that speaks the word. Call setListener and setSelectionMode before setWord, which reads
 * both.
 */
package com.lv.ydictbetter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.activity.WordActv;
import com.lv.ydictbetter.model.Word;
import com.fenridor.android.SqliteUtil;
import unnamed.UiHelper;
import unnamed.VoicePlayer;

public final class WordItemView extends LinearLayout implements View.OnTouchListener,GestureDetector.OnGestureListener,View.OnClickListener {
	
	private TextView wordView;
	private TextView pronounceView;
	private TextView paraphraseView;
	
	private ImageView checkIcon;
	private ViewGroup playContainer;
	
	private GestureDetector gestureDetector;
	
	private WordSelectListener listener;
	
	private boolean selectionMode = false;
	private boolean checked = false;
	
	private Word word;
	private Context context;
	
	public WordItemView(Context context) {
		this(context,null);
	}
	private WordItemView(Context context, AttributeSet attrs) {
		this(context, null, 0);
	}
	private WordItemView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,0);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.word_list_item, this,true);
		setBackgroundResource(R.drawable.list_item);
		setOrientation(VERTICAL);
		// Being long-clickable makes the view's own touch handling consume ACTION_DOWN. The
		// gesture then keeps reaching onTouch and the detector, even though onDown returns false.
		setLongClickable(true);
		setOnTouchListener(this);
		
		wordView = (TextView) findViewById(R.id.word);
		pronounceView = (TextView) findViewById(R.id.pronounce);
		paraphraseView = (TextView) findViewById(R.id.paraphrase);
		
		checkIcon = (ImageView) findViewById(R.id.cbx);
		playContainer = (ViewGroup) findViewById(R.id.play);
		
		gestureDetector = new GestureDetector(context, this);
		// Taps consumed by the play button do not reach this row's touch listener, so they play
		// the word without opening WordActv.
		playContainer.setOnClickListener(this);
	}
	
	public void setWord(Word word){
		this.word = word;
		// A null word blanks the text and clears checked, leaving the icon at its last drawn
		// level.
		if (word == null) {
			this.word = null;
			wordView.setText("");
			pronounceView.setText("");
			paraphraseView.setText("");
			checked = false;
		} else {
			wordView.setText(word.getEn());
			pronounceView.setText(word.getPnc());
			paraphraseView.setText(word.getCn());
			// Unchecked unless in selection mode with a listener that reports the word as checked.
			checked = selectionMode && listener != null && listener.isWordChecked(word);
			checkIcon.getDrawable().setLevel(SqliteUtil.boolToInt(checked));
		}
	}
	public void setListener(WordSelectListener listener) {
		this.listener = listener;
	}
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		checkIcon.setVisibility(selectionMode ? VISIBLE : INVISIBLE);
		// INVISIBLE keeps each view's space, so the row layout does not shift when the mode
		// changes.
		playContainer.setVisibility(!selectionMode ? VISIBLE : INVISIBLE);
	}
	@Override
	public void onClick(View v) {
		if (word != null) {
			VoicePlayer.play(this.word.getEn());
		}
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		UiHelper.launchWithExtra(context, WordActv.class, "word", word);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (selectionMode) {
			checked = !checked;
			checkIcon.getDrawable().setLevel(SqliteUtil.boolToInt(checked));
			if (listener != null){
				listener.onWordChecked(checked, word);
			}
		} else {
			UiHelper.launchWithExtra(context, WordActv.class, "word", word);
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
