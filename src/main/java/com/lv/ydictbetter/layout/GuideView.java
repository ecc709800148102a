/*
 * Inflates the guide layout and has its WebView load the address stored in a string resource,
 * once, at construction.
 */
package com.lv.ydictbetter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;

public final class GuideView extends LinearLayout {
	
	private WebView webView;
	
	public GuideView(Context context) {this(context, null, 0);}
	
	private GuideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, null, 0);
		
		LayoutInflater.from(context).inflate(R.layout.guide, this, true);
		
		webView = (WebView) findViewById(R.id.web);
		webView.loadUrl(getResources().getString(R.string.url_guide));
	}
}
