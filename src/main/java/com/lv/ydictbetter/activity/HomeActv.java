/*
 * Home screen with a HomeView as its whole content and a double-back exit. The first back press
 * only shows a toast and sets a flag that recoverDoubleBack clears after a 2000 delay. A second
 * back press while the flag is set goes to normal key handling.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.HomeView;
import com.fenridor.android.DelayedCall;

public class HomeActv extends BaseActivity{
	
	private HomeView homeView;
	private boolean doubleBackPressed;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeView = new HomeView(this);
		setContentView(homeView);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true so that the first back press is swallowed. Other keys, and a second back
		// press, take the superclass's result instead.
		boolean consumed = true;
		if(keyCode==KeyEvent.KEYCODE_BACK && !doubleBackPressed){
			doubleBackPressed = true;
			DelayedCall.schedule(this, "recoverDoubleBack", 2000);
			Toast.makeText(this, R.string.msg_press_back_again, Toast.LENGTH_SHORT).show();
		}else{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	protected void onResume() {
		super.onResume();
		// The autoplay icon is updated on each resume, so it matches the current setting.
		homeView.updateAutoplayIcon();
	}
	
	/**
	 * Run by name through DelayedCall. It clears the flag, so the next back press only warns
	 * again.
	 */
	public void recoverDoubleBack(){
		doubleBackPressed = false;
	}
}
