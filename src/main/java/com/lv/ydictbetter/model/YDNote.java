/*
 * Holds one note row read through DbField mapping: a word with its detail text and phonetic,
 * exposed read-only.
 */
package com.lv.ydictbetter.model;

import com.fenridor.android.DbField;

public class YDNote {
	@DbField
	private String word;
	@DbField
	private String detail;
	@DbField
	private String phonetic;
	@DbField
	private int rem_status;
	
	public final String getDetail() {
		return detail;
	}
	public final String getPhonetic() {
		return phonetic;
	}
	public final String getWord() {
		return word;
	}
}
