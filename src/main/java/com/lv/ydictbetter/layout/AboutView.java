/*
 * Vertical, padded view that inflates the about layout into itself. Its guide control is the only
 * control wired up, and clicking it starts the guide activity using the context given at
 * construction.
 */
package com.lv.ydictbetter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.activity.GuideActv;

import unnamed.UiHelper;

public final class AboutView extends LinearLayout implements View.OnClickListener {
	
	private Context context;
	private TextView guideButton;
	
	public AboutView(Context context) {this(context, null, 0);}
	
	private AboutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, null, 0);
		
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.about, this, true);
		setOrientation(VERTICAL);
		// The same padding goes on all four sides, read in pixels from a dimension resource.
		int pad = context.getResources().getDimensionPixelSize(R.dimen.about_pad);
		setPadding(pad, pad, pad, pad);

		guideButton = (TextView) findViewById(R.id.guide);
		guideButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide:
			UiHelper.launchActivity(context, GuideActv.class);
			break;
		}
	}
}
