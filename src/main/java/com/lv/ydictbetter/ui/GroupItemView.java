/*
 * Renders one group row from the group_list_item layout, showing the group's title and words text.
 * Every touch goes through a GestureDetector. In select mode a tap flips the checked state,
 * redraws the check icon and reports it to the GroupSelectListener. Outside select mode a tap
 * opens GroupActv with the group as the "group" extra, and a long press does so in either mode.
 * Call setListener and setSelectMode before setGroup, since setGroup reads both to restore the
 * checked state.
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
import com.lv.ydictbetter.activity.GroupActv;
import com.lv.ydictbetter.model.tGroup;
import com.fenridor.android.SqliteUtil;
import unnamed.UiHelper;

public final class GroupItemView extends LinearLayout implements GestureDetector.OnGestureListener, View.OnTouchListener {
	
	private TextView groupNameView;
	private TextView wordsView;
	private ViewGroup checkboxContainer;
	private ImageView checkIcon;
	
	private boolean selectMode = false;
	
	private GroupSelectListener listener;
	private tGroup group;
	private boolean checked = false;
	private Context context;
	private GestureDetector gestureDetector;
	
	/**
	 * Shared width of the checkbox column in select mode; set it before setSelectMode(true), or
	 * the column stays at width 0.
	 */
	public static int checkBoxWidth;
	
	public GroupItemView(Context context) {
		this(context,null);
	}
	private GroupItemView(Context context,AttributeSet attrs) {
		this(context,null,0);
	}
	private GroupItemView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,0);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.group_list_item, this,true);
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.list_item);
		// Being long-clickable makes the view's own touch handling consume ACTION_DOWN. The rest
		// of the gesture then still reaches onTouch, even though the detector returns false for
		// the down event.
		setLongClickable(true);
		setOnTouchListener(this);
		
		groupNameView = (TextView) findViewById(R.id.group);
		wordsView = (TextView) findViewById(R.id.words);
		checkboxContainer = (ViewGroup) findViewById(R.id.cbx);
		checkIcon = (ImageView) findViewById(R.id.ic_cbx);
		
		gestureDetector = new GestureDetector(context, this);
	}
	
	public void setGroup(tGroup group){
		this.group = group;
		if (group != null) {
			groupNameView.setText(group.getTitle());
			wordsView.setText(group.getWordsText());
			// A row outside select mode, or with no listener, always shows unchecked; otherwise
			// the listener decides, so a recycled row shows its group's real state.
			checked = selectMode && listener != null && listener.isGroupChecked(group);
			checkIcon.getDrawable().setLevel(SqliteUtil.boolToInt(checked));
		} else {
			this.group = null;
			groupNameView.setText("");
			wordsView.setText("");
		}
	}
	
	public void setListener(GroupSelectListener listener) {
		this.listener = listener;
	}
	
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		// Width 0 hides the checkbox column while leaving it in the layout, so switching modes
		// only resizes it.
		SqliteUtil.setViewWidth(checkboxContainer, selectMode ? checkBoxWidth : 0);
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
		UiHelper.launchWithExtra(context,GroupActv.class,"group",group);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (selectMode) {
			checked = !checked;
			checkIcon.getDrawable().setLevel(SqliteUtil.boolToInt(checked));
			if (listener != null) {
				listener.onGroupChecked(checked, group);
			}
		} else {
			UiHelper.launchWithExtra(context, GroupActv.class, "group", group);
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
