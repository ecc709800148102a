/*
 * One persisted row linking a group id to a word's English text; Word.replaceGroups and
 * tGroup.replaceWords delete and re-insert these rows through WordDataThread.
 */
package com.lv.ydictbetter.model;

import com.fenridor.android.DbField;

import java.io.Serializable;

public class GroupWordMap implements Serializable{
	@DbField
	private String groupId;
	@DbField
	private String en;
	
	public final String getEn() {
		return en;
	}
	public final void setEn(String en) {
		this.en = en;
	}
	public final String getGroupId() {
		return groupId;
	}
	public final void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	@Override
	public String toString() {
		return new StringBuilder("GroupWordMap<").append(groupId)
				.append("><").append(en).append(">.")
				.toString();
	}
}
