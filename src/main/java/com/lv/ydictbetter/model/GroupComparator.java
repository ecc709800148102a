/*
 * Orders groups by stored pinyin, case-sensitively; setTitle keeps it upper case, and a null
 * pinyin throws.
 */
package com.lv.ydictbetter.model;

import java.util.Comparator;

final class GroupComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		tGroup g1 = (tGroup)o1;
		tGroup g2 = (tGroup)o2;
		return g1.pinyin.compareTo(g2.pinyin);
	}

}
