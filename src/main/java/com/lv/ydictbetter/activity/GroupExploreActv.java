/*
 * Lists groups in a GroupExplore view above four buttons whose layout weights swap between browse
 * mode (new, edit) and selection mode (delete, done). Clicks start a new group, delete the
 * selected groups, or switch modes. The adapter's selection mode is the state shared by
 * setEditMode, the buttons and the back key. In selection mode, back first returns to browse mode,
 * and only then is it handled normally.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.layout.GroupExplore;
import com.lv.ydictbetter.ui.TopBar;

import unnamed.UiHelper;

public class GroupExploreActv extends BaseActivity implements View.OnClickListener{
	
	private TopBar topBar;
	private GroupExplore groupExplore;
	private ViewGroup newButton , deleteButton , editButton , doneButton;
	
	/**
	 * The adapter is switched, then the buttons are resized by weight. With edit true, new and
	 * edit get 0 and delete and done get 1 each, so the last two split the spare width; false
	 * reverses this.
	 */
	private void setEditMode(boolean edit){
		groupExplore.getAdapter().setSelectionMode(edit);
		// Reloading after the switch makes the rows redraw with or without their selection state.
		groupExplore.getAdapter().reload();
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) newButton.getLayoutParams();
			lp.weight = edit ? 0 : 1;
			newButton.setLayoutParams(lp);
		}{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editButton.getLayoutParams();
			lp.weight = edit ? 0 : 1;
			editButton.setLayoutParams(lp);
		}{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
			lp.weight = edit ? 1 : 0;
			deleteButton.setLayoutParams(lp);
		}{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) doneButton.getLayoutParams();
			lp.weight = edit ? 1 : 0;
			doneButton.setLayoutParams(lp);
		}
	}
	
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.newBtn:{
			UiHelper.launchActivity(this , GroupActv.class);
			break;
		}case R.id.delBtn:{
			// The selected groups are read before removeSelected runs, so the data thread gets
			// exactly the groups that are about to leave the adapter; reload then redraws what is
			// left.
			WordDataThread.deleteGroups(groupExplore.getAdapter().getSelectedGroups());
			groupExplore.getAdapter().removeSelected();
			groupExplore.getAdapter().reload();
			break;
		}case R.id.editBtn:{
			setEditMode(true);
			break;
		}case R.id.doneBtn:{
			setEditMode(false);
			break;
		}
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv_group_explore);
		topBar = (TopBar)findViewById(R.id.top_bar);
		topBar.setTitle(getResources().getString(R.string.title_group_explore));
		groupExplore = (GroupExplore)findViewById(R.id.groupExplore);
		newButton = (ViewGroup)findViewById(R.id.newBtn);
		deleteButton = (ViewGroup)findViewById(R.id.delBtn);
		editButton = (ViewGroup)findViewById(R.id.editBtn);
		doneButton = (ViewGroup)findViewById(R.id.doneBtn);
		newButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in selection mode is consumed after returning to browse mode. Any other key, or
		// back outside selection mode, goes to BaseActivity, which also passes the key to
		// UiHelper.
		boolean consumed = false;
		if(keyCode==KeyEvent.KEYCODE_BACK && groupExplore.getAdapter().isSelectionMode()){
			setEditMode(false);
			consumed = true;
		}else{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	protected void onResume() {
		super.onResume();
		// The list is refreshed on each resume, so it matches the data after returning from other
		// screens.
		groupExplore.refresh();
		topBar.refreshLevels();
	}
}
