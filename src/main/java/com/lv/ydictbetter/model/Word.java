/*
 * A ReviewItem word keyed by its English text: each set method changes the field and enqueues a
 * matching SQL update on WordDataThread, logging rather than throwing on failure. setProgress also
 * recomputes nextReviewTime and hands the word to WordDataThread.removeDueWord, and setDel and
 * setReview call refreshWord. The groups list is the word's side of group membership, and
 * replaceGroups keeps it, each tGroup.wordList and the GroupWordMap rows in step.
 */
package com.lv.ydictbetter.model;

import android.annotation.SuppressLint;

import com.lv.ydictbetter.WordDataThread;
import com.fenridor.android.DbField;
import com.fenridor.android.SqliteUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import unnamed.Logger;

@SuppressLint("DefaultLocale")
public class Word extends ReviewItem implements Serializable{
	/**
	 * Package-visible so WordComparator can read it; every update and mapping row is keyed by it.
	 */
	@DbField
	String en;
	@DbField
	private String cn;
	@DbField
	private String pnc;
	@DbField
	private int progress;
	@DbField
	private Date nextReviewTime;
	@DbField
	private boolean del;
	@DbField
	private boolean review;
	public Word() {}
	/**
	 * Starts at progress 0 with the epoch as next review time.
	 */
	public Word(String word,String definition,String pronounce) {
		en = word;
		cn = definition;
		pnc = pronounce;
		progress=0;
		nextReviewTime = new Date(0);
	}
	
	@Override
	public final int getProgress() {
		return progress;
	}
	/**
	 * The new progress and recomputed time are written together; progress 0 gives a review five
	 * minutes from now.
	 */
	@Override
	public final void setProgress(int progress) {
		this.progress = progress;
		//修改Progress的时候，也刷新该词的下次复习时间
		nextReviewTime = ReviewItem.computeNextReviewTime(this);
		//更新数据库
		try {WordDataThread.enqueue(SqliteUtil.newUpdate(Word.class)
				.set("progress,nextReviewTime", progress, nextReviewTime).where("en=?", en));
		} catch (Exception e) {
			Logger.error("On group setProgress", e);
		}
		
		WordDataThread.removeDueWord(this);
	}
	/**
	 * Marks the word deleted; advance calls this when progress reaches 9.
	 */
	@Override
	public final void delete() {
		setDel(true);
	}
	
	public final void setCn(String definition) {
		cn = definition;
		//更新数据库
		try {WordDataThread.enqueue(SqliteUtil.newUpdate(Word.class)
				.set("cn", cn).where("en=?", en));
		} catch (Exception e) {
			Logger.error("On word setCn", e);
		}
	}
	
	//======================Group<->Word====================
	//新加入的组进度自动置0
	/**单词所属的组*/
	@SuppressWarnings("unchecked")
	public List groups = new ArrayList();
	/**
	 * Rewrites this word's mapping rows, then diffs old and new lists: groups left lose the word
	 * and groups joined get progress 0 and the word. contains compares by identity, as neither
	 * class overrides equals.
	 */
	public final void replaceGroups(Collection groups) {
		//用简单粗暴的方法更新组<-->单词映射
		try {WordDataThread.enqueue(SqliteUtil.newDelete(GroupWordMap.class)
				.where("en=?", en));
		} catch (Exception e) {
			Logger.error("On word setGroupS", e);
		}
		GroupWordMap map;
		for(Object group:groups) {
			map = new GroupWordMap();
			map.setEn(en);
			map.setGroupId(((tGroup)group).getId());
			WordDataThread.enqueue(SqliteUtil.newInsert(map));
		}
		//更新组内单词列表
		tGroup tmpgroup;
		for(Object group:this.groups) {
			if(!groups.contains(group)) {
				tmpgroup = (tGroup)group;
				tmpgroup.removeWord(this);
			}
		}
		for(Object group:groups) {
			if(!this.groups.contains(group)) {
				tmpgroup = (tGroup)group;
				// addWord also resets progress, but only when the word was absent from its list.
				tmpgroup.setProgress(0);
				tmpgroup.addWord(this);
			}
		}
		//更新组引用
		this.groups.clear();
		this.groups.addAll(groups);
		// Kept sorted by group pinyin.
		Collections.sort(this.groups, tGroup.COMPARATOR);
	}
	
	//=======================比较器================
	public static Comparator COMPARATOR = new WordComparator();

	public final void setPnc(String pronounce) {
		pnc = pronounce;
		//更新数据库
		try {WordDataThread.enqueue(SqliteUtil.newUpdate(Word.class)
				.set("pnc", pnc).where("en=?", en));
		} catch (Exception e) {
			Logger.error("On word setPnc", e);
		}
	}
	
	/**
	 * Restoring a deleted word, with del false, also restarts it at progress 0.
	 */
	public final void setDel(boolean del) {
		this.del = del;
		//更新数据库
		try {WordDataThread.enqueue(SqliteUtil.newUpdate(Word.class)
				.set("del", del).where("en=?", en));
		} catch (Exception e) {
			Logger.error("On word setDel", e);
		}
		//如果删除标志被去除
		if(!del) setProgress(0);
		
		WordDataThread.refreshWord(this);
	}

	public final void setReview(boolean review) {
		this.review=true;
		//更新数据库
		try {WordDataThread.enqueue(SqliteUtil.newUpdate(Word.class)
				.set("review", true).where("en=?", en));
		} catch (Exception e) {
			Logger.error("On word setReview", e);
		}
		WordDataThread.refreshWord(this);
	}
	/**
	 * Only the in-memory flag is cleared; nothing is written to the database.
	 */
	public final void resetReview(boolean noWords) {
		this.review = false;
	}
	public final String getCn() {
		return cn;
	}
	public final String getEn() {
		return en;
	}
	public final String getPnc() {
		return pnc;
	}
	public final Date getNextReviewTime() {
		return nextReviewTime;
	}
	public final boolean isDel() {
		return del;
	}
	public final boolean isReview() {
		return review;
	}
	@Override
	public String toString() {
		return new StringBuilder("Word<").append(en)
				.append(">del<").append(del)
				.append(">review<").append(review)
				.append(">,progress<").append(progress)
				.append(">,nextReviewTime<").append(nextReviewTime)
				.append(">")
				.toString();
	}
}
