package com.lv.ydictbetter.layout;

/**
 * Callbacks from WordSpellView: onWordSpelled on a full match, refreshData when takeWords yields
 * no word.
 */
public interface SpellListener {

	void onWordSpelled();

	void refreshData();

}
