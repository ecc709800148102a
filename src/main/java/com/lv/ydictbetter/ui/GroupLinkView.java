/*
 * Shows a tappable text link for one tGroup, with its title in fixed size, color and background,
 * centered. A tap opens GroupActv with the group passed as the "group" extra. setGroup must run
 * before any tap, because onClick passes whatever group is held.
 */
package com.lv.ydictbetter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.activity.GroupActv;
import com.lv.ydictbetter.model.tGroup;

import unnamed.UiHelper;

public final class GroupLinkView extends TextView implements View.OnClickListener {
	
	public static int linkMargin = 0;
	
	private tGroup group;
	private Context context;
	
	public GroupLinkView(Context context) {
		this(context, null);
	}
	
	/**
	 * Private, so the view is built only in code through the one-argument constructor, and super
	 * gets null attributes; all styling comes from the calls below.
	 */
	private GroupLinkView (Context context, AttributeSet attrs) {
		super(context, null, 0);
		this.context = context;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.word_detail_grouplink));
		setTextColor(getResources().getColor(R.color.word_detail_group_link));
		setBackgroundResource(R.drawable.btn_spell_nav);
		setGravity(Gravity.CENTER);
		setOnClickListener(this);
	}
	
	public final void setGroup(tGroup group) {
		this.group = group;
		// The link text is the group's title and changes with each setGroup.
		setText(group.getTitle());
	}
	
	@Override
	public final void onClick(View v) {
		UiHelper.launchWithExtra(context, GroupActv.class, "group", group);
	}
}
