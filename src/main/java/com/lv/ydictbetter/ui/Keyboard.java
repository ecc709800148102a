/*
 * Shows an on-screen letter keyboard from the keyboard layout, with keys found by their view tags:
 * a to z and five special keys. A tap sends the key's character to the LetterListener, or '\b' for
 * the "bs" key. filterKeys hides letters absent from a word by giving them layout weight 0, and
 * resetKeyWeights restores them. setHighlighted switches the background drawable between levels 0
 * and 1.
 */
package com.lv.ydictbetter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class Keyboard extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Must be set before a keyboard is constructed, since the constructor applies it in pixels to
	 * each key.
	 */
	public static int keyTextSize = 0;
	
	/**
	 * Tags of the non-letter keys; " " sends a space and "bs" sends backspace.
	 */
	private static final String[] specialKeys = {"-", "\'", ".", " ", "bs"};
	
	private Map<String, TextView> keyViews = new HashMap<String, TextView>();
	private LetterListener listener;
	private boolean filtered = false;
	private boolean highlighted = false;
	
	public Keyboard(Context context) {
		this(context, null);
	}
	
	public Keyboard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public Keyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.keyboard, this, true);
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.keyboard_bg);
		// i = 0..25 gives the tags "a" to "z".
		for (int i = 0; i < 26; i++) {
			String keyName = String.valueOf((char)('a' + i));
			TextView keyView = (TextView)findViewWithTag(keyName);
			keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
			keyView.setOnClickListener(this);
			keyViews.put(keyName, keyView);
		}
		// Special keys are not put in keyViews, so filtering never changes their weights.
		for (String name : specialKeys) {
			TextView keyView = (TextView)findViewWithTag(name);
			keyView.setOnClickListener(this);
			keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
		}
		
	}
	
	public final void resetKeyWeights() {
		// Works only after filterKeys has run; otherwise all letters already have weight 1.
		if (filtered) {
			for (TextView keyView : keyViews.values()) {
				LinearLayout.LayoutParams params = (LayoutParams) keyView.getLayoutParams();
				params.weight = 1;
				keyView.setLayoutParams(params);
			}
			filtered = false;
		}
	}
	
	public final void setListener(LetterListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Filter out all letters that cannot appear in the word spells
	 * @param word the word on which letter filtering will be performed
	 */
	public final void filterKeys(String word) {
		word = word.toLowerCase();
		for (String letter : keyViews.keySet()) {
			TextView keyView = keyViews.get(letter);
			LinearLayout.LayoutParams params = (LayoutParams) keyView.getLayoutParams();
			int weight = 0;
			// For "Cat" the lowered word is "cat", so c, a and t keep weight 1 and the other 23
			// letters get 0 and collapse.
			if (word.contains(letter)) {
				weight = 1;
			}
			params.weight = weight;
			keyView.setLayoutParams(params);
		}
		filtered = true;
	}
	
	/**
	 * 
	 * @param highlight highlight the keyboard if it's true
	 */
	public final void setHighlighted(boolean highlight) {
		// Only a real change acts: turning on from off sets level 1, turning off from on sets
		// level 0, and repeating the current value does nothing.
		if (highlighted || !highlight) {
			if (highlighted && !highlight) {
				getBackground().setLevel(0);
				highlighted = false;
			}
		}
		else {
			getBackground().setLevel(1);
			highlighted = true;
		}
	}
	
	// Passes the tapped key's tag to the listener; "bs" is sent as backspace
	@Override
	public void onClick(View v) {
		if (listener != null) {
			String name = (String)v.getTag();
			if (name.equals("bs")) {
				listener.onLetterSelected('\b');
			}
			else {
				// Every other tag is one character, so charAt(0) is the key itself; "'" sends an
				// apostrophe.
				listener.onLetterSelected(name.charAt(0));
			}
		} 
	}
}
