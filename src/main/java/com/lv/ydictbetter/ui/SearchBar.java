/*
 * Shows a search row with a text field, a result count, a state icon and a close button, and
 * reports each query or state change to a WordPickListener as onSearchChanged(query, state).
 * Typing reports only when the text differs from the last query. The state button steps state
 * through SqliteUtil.nextState and shows it as the icon level. Close empties the field, and
 * lockState forces state 2.
 */
package com.lv.ydictbetter.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.fenridor.android.SqliteUtil;

public class SearchBar extends LinearLayout implements TextWatcher, View.OnClickListener {
	
	private WordPickListener listener;
	private EditText editText;
	private TextView countView;
	private ImageView stateIcon;
	private int state = 0;
	/**
	 * The last reported text, kept to skip repeat reports.
	 */
	private String query = "";
	
	public SearchBar(Context context) {
		this(context, null);
	}
	
	public SearchBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.search_bar, this, true);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		stateIcon = (ImageView) findViewById(R.id.ic_state);
		editText = (EditText) findViewById(R.id.edit);
		countView = (TextView) findViewById(R.id.count);
		findViewById(R.id.state).setOnClickListener(this);
		editText.addTextChangedListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}
	
	public final void setCount(int count) {
		countView.setText(String.valueOf(count));
	}
	
	public final void setListener(WordPickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// Clearing non-empty text with close reports twice: once here with "" and again at the end
		// of onClick.
		if (!query.equals(text)) {
			query = text;
			if (listener != null) {
				listener.onSearchChanged(query, state);
			}
		}
	}
	
	public final void lockState(int state) {
		// Whatever the argument, state and icon level become 2 and the listener is told at once.
		this.state = 2;
		stateIcon.getDrawable().setLevel(2);
		if (listener != null) {
			listener.onSearchChanged(query, 2);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close: 
			editText.setText("");
			query = "";
			break;
		case R.id.state:
			// The icon level mirrors state, so the icon's levels must cover every value nextState
			// can return.
			state = SqliteUtil.nextState(state, true);
			stateIcon.getDrawable().setLevel(state);
			break;
		}
		// Both buttons report the current query and state after handling the click.
		if (listener != null) {
			listener.onSearchChanged(query, state);
		}
	}
	
	@Override
	public void onTextChanged (CharSequence s, int start, int before, int count) {}
}
