/*
 * Feeds a list view with tGroup rows and tracks which rows are checked in selection mode. reload
 * fetches the rows from WordDataThread using the public mode and filter fields, reports the row
 * count to the CountListener and refreshes the view. Each row is a recycled GroupItemView that
 * calls back into this adapter, as its GroupSelectListener, when it is checked or unchecked.
 * Selections live in a set, so checking a group twice keeps one entry.
 */
package com.lv.ydictbetter.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.tGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.UiHelper;

public final class GroupListAdapter extends BaseAdapter implements GroupSelectListener {
	
	private Context context;
	public int mode = 0;
	public String filter = "";
	private List<tGroup> groups = new ArrayList<tGroup>();
	
	private boolean selectionMode = false;
	private Set<tGroup> selectedGroups = new HashSet<tGroup>();
	
	private CountListener countListener;
	
	public GroupListAdapter(Context context) {
		this.context = context;
	}
	
	public final int indexForLetter(char letter) {
		// Works on the currently loaded list, so the result changes after each reload.
		return UiHelper.findGroupIndex(groups, letter);
	}
	
	public final Set<tGroup> getSelectedGroups() {
		// Returns the adapter's own set, so changes made by the caller change the selection.
		return selectedGroups;
	}
	
	public final void setCountListener(CountListener listener) {
		this.countListener = listener;
	}
	
	public final void setSelectedGroups(Collection<tGroup> groups) {
		selectedGroups.clear();
		selectedGroups.addAll(groups);
	}
	
	public final void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		// Switching the mode either way drops all selections.
		selectedGroups.clear();
	}
	
	@Override
	public final void onGroupChecked(boolean isChecked, tGroup group) {
		if (isChecked) {
			selectedGroups.add(group);
		}
		else {
			selectedGroups.remove(group);
		}
	}
	
	@Override
	public final boolean isGroupChecked(tGroup group) {
		return selectedGroups.contains(group);
	}
	
	public final boolean isSelectionMode() {
		return selectionMode;
	}
	
	public final void reload() {
		// mode and filter are read only here, so a change to them takes effect on the next reload.
		groups = WordDataThread.searchGroups(mode, filter);
		if (countListener != null) {
			countListener.onCountChanged(groups.size());
		}
		notifyDataSetChanged();
	}
	
	public final void removeSelected() {
		// Drops the checked rows from the loaded list without reloading or notifying. The view
		// shows the change only after notifyDataSetChanged or reload.
		groups.removeAll(selectedGroups);
		selectedGroups.clear();
	}
	
	@Override
	public final int getCount() {
		return groups.size();
	}
	
	@Override
	public final Object getItem(int position) {
		// Every position gives null here and 0 from getItemId, so callers cannot get a group from
		// the adapter by position.
		return null;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GroupItemView itemView;
		if (convertView == null) {
			itemView = new GroupItemView(context);
			// Only new row views get the listener; recycled ones already have it.
			itemView.setListener(this);
		}
		else {
			itemView = (GroupItemView) convertView;
		}
		itemView.setSelectMode(selectionMode);
		itemView.setGroup(groups.get(position));
		return itemView;
	}
}
