/*
 * Orders words by English text ignoring case, breaking ties case-sensitively, so "Apple" sorts
 * before "apple".
 */
package com.lv.ydictbetter.model;

import java.util.Comparator;

final class WordComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		Word w1 = (Word)o1;
		Word w2 = (Word)o2;
		int result = w1.en.toLowerCase().compareTo(w2.en.toLowerCase());
		if(result == 0) return w1.en.compareTo(w2.en);
		return result;
	}

}
