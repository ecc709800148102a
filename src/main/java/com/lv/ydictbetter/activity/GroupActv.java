/*
 * Hosts a GroupDetailView for either a group handed over through the intent's "group" extra or a
 * new group that opens in edit mode. Finishing is intercepted: while the view reports it is
 * editing, a confirmation dialog appears instead, and only its OK button really closes the
 * activity. The dialog is built on the first such attempt and reused after that.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.GroupDetailView;
import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.ui.ConfirmDialog;
import com.lv.ydictbetter.ui.TopBar;

import unnamed.UiHelper;

/**
 * 此Activty可能展示新建窗口或者组详情窗口.
 */
public class GroupActv extends BaseActivity implements View.OnClickListener{
	
	private TopBar topBar;
	private GroupDetailView groupView;
	
	/**
	 * Stays null until the first finish while editing, then keeps the same dialog for the rest of
	 * the activity's life.
	 */
	private ConfirmDialog alertDialog;
	
	@Override
	public void finish() {
		if(groupView.isEditing()){
			// The dialog and its listener are built only once, so repeated back presses just show
			// the existing dialog again.
			if(alertDialog==null){
				alertDialog = new ConfirmDialog(this);
				alertDialog.showErrorIcon();
				alertDialog.titleView.setText(getResources().getString(R.string.alert_title_caution));
				{
					TextView tv = new TextView(this);
					tv.setText(getResources().getString(R.string.msg_exit_without_save_changes));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConfirmDialog.contentTextSize);
					alertDialog.wrap.addView(tv);
				}
				alertDialog.okButton.setOnClickListener(this);
			}
			alertDialog.show();
		}else{
			super.finish();
		}
	}
	
	/**
	 * Only the dialog's OK button uses this listener. Calling super.finish skips the editing check
	 * that this class's finish would repeat, which would otherwise reopen the dialog.
	 */
	@Override public void onClick(View v) {
		alertDialog.dismiss();
		super.finish();
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar)findViewById(R.id.top_bar);
		groupView = new GroupDetailView(this);
		((LinearLayout)findViewById(R.id.layout)).addView(groupView , LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
		topBar.setTitle(getResources().getString(R.string.title_group_detail));
		groupView.setTopBar(topBar);
		
		// The extra's key is used to fetch the group object. A null result leads to a new group,
		// opened in edit mode so it can be filled in.
		String groupKey = getIntent().getStringExtra("group");
		tGroup group = (tGroup) UiHelper.takePending(groupKey);
		if(group==null){
			groupView.setGroup(tGroup.create());
			groupView.setEditMode(true);
		}else{			
			groupView.setGroup(group);
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so the view and the top bar levels match the
		// current data.
		groupView.refreshContent();
		topBar.refreshLevels();
	}
}
