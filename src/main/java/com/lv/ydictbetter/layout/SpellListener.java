package com.lv.ydictbetter.layout;

/**
 * Callbacks from WordSpellView: onWordSpelled on a full match, onNoWordsFound when takeWords yields
 * no word.
 */
public interface SpellListener {

	void onWordSpelled();

	void onNoWordsFound();

}
