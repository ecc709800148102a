/*
 * Shows a word list with a search bar and a side letter filter, both driving one WordAdapter. A
 * search change sets the adapter's query and mode and reloads it. Picking a letter scrolls the
 * list to the adapter's position for that letter. The adapter's count changes are shown on the
 * search bar.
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
import com.lv.ydictbetter.ui.SearchBar;
import com.lv.ydictbetter.ui.WordAdapter;
import com.lv.ydictbetter.ui.WordPickListener;
import com.fenridor.android.CharListener;
import com.fenridor.android.TLetterFilter;

public final class WordExploreView extends LinearLayout implements CountListener,
		WordPickListener, CharListener{
    
    private SearchBar searchBar;
    private ListView listView;
    private TLetterFilter letterFilter;
    private WordAdapter adapter;

	public WordExploreView(Context context){
		this(context, null);
	}

	private WordExploreView(Context context, AttributeSet attributeSet){
		this(context, null, 0);
	}
    
    private WordExploreView(Context context, AttributeSet attributeSet, int layoutId){
        super(context, attributeSet, 0);
        LayoutInflater.from(context).inflate(R.layout.word_explore, this, true);
        setOrientation(VERTICAL);
        
        searchBar = (SearchBar)findViewById(R.id.search);
    	searchBar.setListener(this);
        listView = (ListView)findViewById(R.id.list);
    	letterFilter = (TLetterFilter)findViewById(R.id.filter);
    	letterFilter.getShowView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.letterfilter_show));
    	letterFilter.getShowView().setTextColor(getResources().getColor(R.color.letterfilter_high_light));
    	letterFilter.setHighlightColor(getResources().getColor(R.color.letterfilter_high_light));
    	letterFilter.setCharListener(this);
    	
    	// The adapter reports count changes back to this view through the listener set here.
    	adapter = new WordAdapter(context);
    	adapter.setListener(this);
    	listView.setAdapter(adapter);
    }
	
	public WordAdapter getAdapter(){
		return adapter;
	}

	@Override
	public void onChar(char c) {
		// Only the scroll position changes; the list contents stay the same.
		listView.setSelection(adapter.positionOf(c));
	}

	@Override
	public void onCountChanged(int count) {
		searchBar.setCount(count);
	}

	@Override
	public void onSearchChanged(String query, int mode) {
		// Query and mode are written straight into adapter fields and take effect only on the
		// reload below.
		adapter.query = query;
		adapter.mode = mode;
		adapter.reload();
	}

	public SearchBar getSearchBar() {
		return searchBar;
	}

	/**
	 * Reloads with whatever query and mode were last set.
	 */
	public void refreshAdapter() {
		adapter.reload();
	}
    
}
