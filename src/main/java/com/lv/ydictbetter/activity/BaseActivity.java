/*
 * Base for every activity in the app. Both empty-data notices show the same group alert, and each
 * key press is handed to UiHelper before normal key handling runs.
 */
package com.lv.ydictbetter.activity;

import android.app.Activity;
import android.view.KeyEvent;

import unnamed.UiHelper;

public class BaseActivity extends Activity{
	
	public final void onNoWordsFound(){
		UiHelper.showNoGroupAlert(this);
	}
	
	public final void onNoGroupFound(){
		UiHelper.showNoGroupAlert(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		UiHelper.playOnVolumeKey(keyCode);
		return super.onKeyDown(keyCode, event);
	}
}
