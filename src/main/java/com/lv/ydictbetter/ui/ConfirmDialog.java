/*
 * Shows a themed confirmation dialog from the alert layout, with an icon, a title, a content
 * wrapper and OK and Cancel buttons that both just dismiss it. Callers fill titleView and wrap
 * directly. They can size the window to a share of the display, collapse the cancel button, switch
 * the icon to its error level or make the dialog swallow key presses. The static titleHeight and
 * contentTextSize are shared by every instance.
 */
package com.lv.ydictbetter.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;

import unnamed.UiHelper;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Height of the title row and of the button row. resizeToScreen subtracts it twice, so set it
	 * before calling that.
	 */
	public static int titleHeight = 0;
	public static float contentTextSize = 0;

	private ImageView iconView;
	public TextView titleView;
	public LinearLayout wrap;
	public TextView okButton;
	public TextView cancelButton;
	/**
	 * keyConsume or not
	 */
	private boolean keyConsumed = false;
	
	public ConfirmDialog(Context context) {
		super (context, R.style.Dialog);
		setContentView(R.layout.alert);
		iconView = (ImageView)findViewById(R.id.ic_alert);
		titleView = (TextView)findViewById(R.id.title);
		wrap = (LinearLayout)findViewById(R.id.wrap);
		okButton = (TextView)findViewById(R.id.okBtn);
		cancelButton = (TextView)findViewById(R.id.cancelBtn);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// An ordinary application window whose layout is neither resized nor panned when the soft
		// keyboard opens.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		window.setAttributes(params);
	}
	
	public final void collapseCancel() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
		// Weight 0 gives the cancel button no share of the row's spare width, which leaves that
		// space to the other weighted children.
		params.weight = 0.0F;
		cancelButton.setLayoutParams(params);
	}
	
	public final void resizeToScreen(double widthScale, double heightScale) {
		Window window = getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// The dialog takes the given share of the display. 1080 x 1920 at 0.8 gives 864 x 1536, and
		// with titleHeight 20 the wrapper gets 1536 - 40 = 1496.
		int width = (int) (display.getWidth() * widthScale);
		int height = (int) (display.getHeight() * heightScale);
		params.width = width;
		params.height = height;
		LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) wrap.getLayoutParams();
		contentParams.height = height - titleHeight * 2;
		wrap.setLayoutParams(contentParams);
		// The window size is applied after the wrapper height, so both take effect together.
		window.setAttributes(params);
	}
	
	public final void setKeyConsumed(boolean b) {
		keyConsumed = b;
	}
	
	public final void showErrorIcon() {
		// Level 1 selects the error look of the icon drawable, which must change with its level.
		iconView.getDrawable().setLevel(1);
	}
	
	@Override
	public final void onClick(View v) {
		dismiss();
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume hook runs for every key, before the dialog decides whether to consume it.
		UiHelper.playOnVolumeKey(keyCode);
		return keyConsumed ? true : super.onKeyDown(keyCode, event);
	}
}
