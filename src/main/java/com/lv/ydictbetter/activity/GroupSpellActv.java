/*
 * Runs group spelling through a GroupSpellView placed above a LastWordBar, with this activity as
 * the view's edit-mode listener. Entering edit mode asks the view for the next word, and if none
 * is left a new group is loaded and shown. Confirming always loads and shows a new group. onCreate
 * only loads the first group, and onResume shows it.
 */
package com.lv.ydictbetter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.EditModeListener;
import com.lv.ydictbetter.layout.GroupSpellView;
import com.lv.ydictbetter.ui.LastWordBar;
import com.lv.ydictbetter.ui.TopBar;

public class GroupSpellActv extends BaseActivity implements EditModeListener{
	
	private TopBar topBar;
	private GroupSpellView spellView;
	private LastWordBar lastWordBar;
	
	@Override
	public final void onToggle(boolean edit) {
		// load a new group once the current one has nothing left
		if(edit && !spellView.nextWord(edit)){
			// Reached only when edit is true and nextWord returns false. The && means leaving edit
			// mode calls nothing here.
			spellView.loadGroup();
			spellView.showGroup();
		}
	}
	
	@Override
	public final void onConfirm() {
		// Confirmation does not depend on words left; it always replaces the group.
		spellView.loadGroup();
		spellView.showGroup();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv);
		topBar = (TopBar)findViewById(R.id.top_bar);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout);
		spellView = new GroupSpellView(this);
		lastWordBar = new LastWordBar(this);
		layout.addView(spellView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , 0 , 1.0f));
		layout.addView(lastWordBar, LinearLayout.LayoutParams.MATCH_PARENT , 0);
		topBar.setTitle(getResources().getString(R.string.title_group_spell));
		spellView.setTopBar(topBar);
		spellView.setWordListener(lastWordBar);
		spellView.setEditModeListener(this);
		// Loading happens once here, while showGroup runs on every resume, so coming back to this
		// screen redraws the same group instead of loading another.
		spellView.loadGroup();
	}
	
	protected void onResume() {
		super.onResume();
		spellView.showGroup();
		topBar.refreshLevels();
		lastWordBar.updateView();
	}
}
