/*
 * Runs word spelling through a WordSpellView above a LastWordBar, with this activity as the view's
 * spell listener. Each spelled word makes the view load and show the next word. onCreate loads the
 * first word, and onResume shows the current one and refreshes the top bar levels and the
 * last-word bar.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.SpellListener;
import com.lv.ydictbetter.layout.WordSpellView;
import com.lv.ydictbetter.ui.LastWordBar;
import com.lv.ydictbetter.ui.TopBar;

public class WordSpellActv extends BaseActivity implements SpellListener{
	
	private TopBar topBar;
	private WordSpellView spellView;
	private LastWordBar lastWordBar;
	
	@Override
	public final void onWordSpelled() {
		// Loading comes before showing, so the next word is drawn rather than the one just
		// spelled.
		spellView.loadNextWord();
		spellView.showWord();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar)findViewById(R.id.top_bar);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout);
		spellView = new WordSpellView(this);
		lastWordBar = new LastWordBar(this);
		layout.addView(spellView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , 0 , 1.0f));
		layout.addView(lastWordBar, LinearLayout.LayoutParams.MATCH_PARENT , 0);
		topBar.setTitle(getResources().getString(R.string.title_word_spell));
		spellView.setTopBar(topBar);
		spellView.setWordListener(lastWordBar);
		spellView.setSpellListener(this);
		// Only loads here. showWord runs in onResume, so returning to the screen redraws the
		// current word instead of skipping ahead.
		spellView.loadNextWord();
	}
	
	protected void onResume() {
		super.onResume();
		spellView.showWord();
		topBar.refreshLevels();
		lastWordBar.updateView();
	}
}
