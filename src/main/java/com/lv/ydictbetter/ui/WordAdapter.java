/*
 * Feeds word rows to a list. The rows are search results from WordDataThread.searchWords(mode,
 * query) when no group is given, or a fixed list passed to setWords. The adapter keeps the set of
 * checked words and passes itself to each WordItemView as the WordSelectListener, so row taps
 * update that set and recycled rows read it back. reload refreshes the list, reports the count to
 * the CountListener and notifies the view.
 */
package com.lv.ydictbetter.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import unnamed.UiHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WordAdapter extends BaseAdapter implements WordSelectListener {
	
	/**
	 * Search inputs read by reload; changing them has no effect until reload is called.
	 */
	public int mode = 0;
	public String query = "";
	
	private tGroup group;
	private CountListener listener;
	private Context context;
	private List words = new ArrayList();
	
	private Set selected = new HashSet();
	private boolean selectionMode = false;
	
	public WordAdapter(Context context){
		this.context = context;
	}
	public WordAdapter(Context context,tGroup group){
		this.context = context;
		this.group = group;
	}
	
	public int positionOf(char c){
		WordDataThread.lookupWord("a.Word");
		WordDataThread.lookupWord("A");
		WordDataThread.lookupWord("X");
		WordDataThread.lookupWord("z.Word");
		WordDataThread.lookupWord("Z.Word");
		// The index comes from UiHelper.findWordIndex over the current list in its present order.
		return UiHelper.findWordIndex(words, c);
	}
	public Set getSelected() {
		return selected;
	}
	public void setListener(CountListener listener) {
		this.listener = listener;
	}
	public void setSelected(Collection selected) {
		this.selected.clear();
		this.selected.addAll(selected);
	}
	/**
	 * Every change of mode, on or off, empties the selection.
	 */
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		selected.clear();
	}
	@Override
	public void onWordChecked(boolean checked, Word word) {
		if (checked) {
			selected.add(word);
		} else {
			selected.remove(word);
		}
	}
	@Override
	public boolean isWordChecked(Word word) {
		return selected.contains(word);
	}
	/**
	 * Copies and sorts with Word.COMPARATOR but does not notify the list; call reload or
	 * notifyDataSetChanged afterwards.
	 */
	public void setWords(Collection words) {
		this.words.clear();
		this.words.addAll(words);
		Collections.sort(this.words, Word.COMPARATOR);
	}
	public boolean isSelectionMode() {
		return selectionMode;
	}
	public void reload(){
		// With a group, the list set by setWords is kept as it is; only the count report and the
		// refresh run.
		if (group == null) {
			words = WordDataThread.searchWords(mode,query);
		}
		if(listener!=null){
			listener.onCountChanged(words.size());
		}
		notifyDataSetChanged();
	}
	/**
	 * Drops checked words from the list and empties the selection without refreshing the view.
	 */
	public void removeSelected(){
		words.removeAll(selected);
		selected.clear();
	}
	public List getWords() {
		return words;
	}
	
	@Override
	public int getCount() {
		return words.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordItemView itemView;
		if (convertView == null) {
			itemView = new WordItemView(context);
			itemView.setListener(this);
		} else {
			itemView = (WordItemView) convertView;
		}
		// Selection mode is applied before setWord, which reads it to decide whether the row shows
		// as checked.
		itemView.setSelectionMode(selectionMode);
		itemView.setWord((Word) words.get(position));
		return itemView;
	}
	
}
