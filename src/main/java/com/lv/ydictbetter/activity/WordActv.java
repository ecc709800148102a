/*
 * Shows one word's details. The intent's "word" extra is used as a key to fetch the word, which is
 * cast to Word and handed to a WordDetailView that shares the top bar. The view content and the
 * top bar levels are refreshed on each resume.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.WordDetailView;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.ui.TopBar;

import unnamed.UiHelper;

public class WordActv extends BaseActivity{
	
	private TopBar topBar;
	private WordDetailView wordView;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar)findViewById(R.id.top_bar);
		wordView = new WordDetailView(this);
		((ViewGroup)findViewById(R.id.layout)).addView(wordView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		String wordKey = getIntent().getStringExtra("word");
		// The object fetched under the key is cast to Word and passed on to the detail view.
		Word word = (Word) UiHelper.takePending(wordKey);
		
		topBar.setTitle(getResources().getString(R.string.title_word_detail));
		wordView.setTopBar(topBar);
		wordView.setWord(word);
	}
	
	protected void onResume(){
		super.onResume();
		// Content is refreshed on each resume, not only when the word is first set.
		wordView.refreshContent();
		topBar.refreshLevels();
	}
}
