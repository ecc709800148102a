/*
 * Lists word groups with a search bar and a letter index, wired together through listener
 * callbacks. Search text and mode from the search bar are written into the adapter's filter and
 * mode fields, and the list is reloaded. The adapter reports its resulting count back to the
 * search bar for display. Tapping an index letter jumps the list to the index the adapter gives
 * for that letter. The constructors are public, including the ones taking attributes.
 */
package com.lv.ydictbetter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.ui.CountListener;
import com.lv.ydictbetter.ui.GroupListAdapter;
import com.lv.ydictbetter.ui.SearchBar;
import com.lv.ydictbetter.ui.WordPickListener;
import com.fenridor.android.CharListener;
import com.fenridor.android.TLetterFilter;

public class GroupExplore extends LinearLayout implements CountListener, WordPickListener, CharListener {
	
	private SearchBar searchBar;
	private ListView listView;
	private TLetterFilter letterFilter;
	private GroupListAdapter adapter;
	
	public GroupExplore(Context context) {
		this(context, null);
	}
	
	public GroupExplore(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GroupExplore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater.from(context).inflate(R.layout.group_explore, this, true);
		
		searchBar = (SearchBar) findViewById(R.id.search);
		searchBar.setListener(this);
		listView = (ListView) findViewById(R.id.list);
		letterFilter = (TLetterFilter) findViewById(R.id.filter);
		letterFilter.getShowView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.letterfilter_show));
		letterFilter.getShowView().setTextColor(getResources().getColor(R.color.letterfilter_high_light));
		letterFilter.setHighlightColor(getResources().getColor(R.color.letterfilter_high_light));
		letterFilter.setCharListener(this);
		
		adapter = new GroupListAdapter(context);
		adapter.setCountListener(this);
		listView.setAdapter(adapter);
		
	}

	public final GroupListAdapter getAdapter() {return adapter;}
	
	@Override
	public final void onChar(char c) {
		// Jumps straight to the adapter's index for the letter, without scrolling through the rows
		// in between.
		listView.setSelection(adapter.indexForLetter(c));
	}
	@Override
	public final void onCountChanged(int count) {searchBar.setCount(count);}
	@Override
	public final void onSearchChanged(String filter, int mode) {
		adapter.filter = filter;
		adapter.mode = mode;
		adapter.reload();
	}
	public final SearchBar getSearchBar() {return searchBar;}
	/**
	 * Reloads using whatever filter and mode are currently stored in the adapter.
	 */
	public final void refresh() {adapter.reload();}
}
