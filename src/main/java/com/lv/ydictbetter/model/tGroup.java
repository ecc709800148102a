/*
 * A ReviewItem group keyed by its id, whose set methods update the field and enqueue SQL updates
 * on WordDataThread. wordList is its side of group membership, matching Word.groups; changing its
 * words writes GroupWordMap rows, keeps the list sorted with Word.COMPARATOR and resets progress
 * to 0 so the group is studied again. words caches the joined word names and is rebuilt after each
 * list change.
 */
package com.lv.ydictbetter.model;

import android.annotation.SuppressLint;

import com.lv.ydictbetter.WordDataThread;
import com.fenridor.android.DbField;
import com.fenridor.android.SqliteUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import unnamed.Logger;
import unnamed.PinyinUtil;
import unnamed.UiHelper;

@SuppressLint("DefaultLocale")
public class tGroup extends ReviewItem implements Serializable{
	@DbField
	private String id;
	/**
	 * Upper-cased pinyin of the title; package-visible for GroupComparator.
	 */
	@DbField
	String pinyin;
	@DbField
	private String title;
	@DbField
	private int progress;
	@DbField
	private boolean del;
	@DbField
	private boolean review;
	@DbField
	private Date nextReviewTime;
	
	/**
	 * Gives a new group a random UUID id; the no-argument constructor leaves id null.
	 */
	public static tGroup create() {
		tGroup group = new tGroup();
		group.id = UUID.randomUUID().toString();
		return group;
	}
	
	public tGroup() {
		
	}
	/**组内包含的单词*/
	@SuppressWarnings("unchecked") public List wordList = new ArrayList();
	
	@Override
	public final int getProgress() {
		return progress;
	}
	
	/**
	 * Writes progress and the recomputed next review time by id, then hands the group to
	 * WordDataThread.removeDueGroup.
	 */
	@Override
	public final void setProgress(int progress) {
		this.progress = progress;
		nextReviewTime = computeNextReviewTime(this);
		
		try {WordDataThread.enqueue(SqliteUtil.newUpdate(tGroup.class)
				.set("progress,nextReviewTime", progress, nextReviewTime).where("id=?", id));
		} catch (Exception e) {
			Logger.error("On group setProgress", e);
		}
		
		WordDataThread.removeDueGroup(this);
	}
	
	/**
	 * Rebuilds the cached text from wordList through UiHelper.joinWordNames.
	 */
	private void refreshWordsText() {
		words = UiHelper.joinWordNames(wordList);
	}
	
	//如果把某个单词从组内容器中删了，进度置0，要重新学习
	public final void removeWord(Word word) {
		// remove returns true only if the word was present, so an absent word leaves progress
		// alone.
		if(wordList.remove(word)) {
			setProgress(0);
			refreshWordsText();
		}
	}

	public final void setTitle(String title) {
		this.title = title;
		// Upper-cased so GroupComparator compares a single case.
		pinyin = PinyinUtil.toPinyin(title).toUpperCase();
		//更新数据库
		try {WordDataThread.enqueue(SqliteUtil.newUpdate(tGroup.class)
				.set("title,pinyin", title, pinyin).where("id=?", id));
		} catch (Exception e) {
			Logger.error("On group setTitle", e);
		}
	}
	//======================Group<->Word====================
	/**包含的单词列表文本*/
	private String words;
	/**
	 * Built lazily on first call; later list changes rebuild it.
	 */
	public final String getWordsText() {
		if(words==null)
			refreshWordsText();
		return words;
	}
	/**解除原有的单词绑定关系，修改为传入的新关系*/
	public final void replaceWords(List value) {
		// Same size and every current word in value counts as no change, as with [a,b] and [b,a];
		// then nothing is written and progress is kept.
		boolean same = false;
		if(wordList.size() == value.size()) {
			same = true;
			for(Object word:wordList)
				if(!value.contains(word)) {
					same = false;
					break;
				}
		}
		if(same) return;
		
		try {WordDataThread.enqueue(SqliteUtil.newDelete(GroupWordMap.class)
				.where("groupId=?", id));
		} catch (Exception e) {
			Logger.error("On group setWordS", e);
		}
		
		//原有的逆向引用要删除
		for(Object word:wordList)
			((Word)word).groups.remove(this);
		
		// Old back-references are removed before clearing, since that loop walks the old list.
		wordList.clear();
		wordList.addAll(value);
		//更新数据库并更新正向引用
		GroupWordMap map;
		// Each new word gets this group in its groups list and a fresh mapping row.
		for(Object word:wordList) {
			((Word)word).groups.add(this);
			map = new GroupWordMap();
			map.setEn(((Word)word).getEn());
			map.setGroupId(id);
			WordDataThread.enqueue(SqliteUtil.newInsert(map));
		}
		// Sorted case-insensitively by English text.
		Collections.sort(this.wordList, Word.COMPARATOR);
		
		// Any real change restarts the group at progress 0.
		setProgress(0);
		
		refreshWordsText();
	}
	//===========比较器
	public static Comparator COMPARATOR = new GroupComparator();

	/**
	 * Undeleting, with del false, also restarts progress at 0.
	 */
	public final void setDel(boolean del) {
		this.del = del;
		//更新数据库
		try {WordDataThread.enqueue(SqliteUtil.newUpdate(tGroup.class)
				.set("del", del).where("id=?", id));
		} catch (Exception e) {
			Logger.error("On group setDel", e);
		}
		//如果删除标志被去除
		if(!del) setProgress(0);
		
		WordDataThread.refreshGroup(this);
	}
	@Override
	public final void delete() {
		setDel(true);
	}
	
	//添加单词时，进度要重新复习
	@SuppressWarnings("unchecked")
	public final void addWord(Word word) {
		// Duplicates are ignored; a new word restarts progress and re-sorts the list.
		if(!wordList.contains(word)) {
			wordList.add(word);
			setProgress(0);
			Collections.sort(wordList, Word.COMPARATOR);
			refreshWordsText();
		}
	}

	public final void setReview(boolean review) {
		this.review=true;
		//更新数据库
		try {WordDataThread.enqueue(SqliteUtil.newUpdate(tGroup.class)
				.set("review", true).where("id=?", id));
		} catch (Exception e) {
			Logger.error("On group setReview", e);
		}
		WordDataThread.refreshGroup(this);
	}
	/**
	 * Only the in-memory flag changes; nothing is written.
	 */
	public final void resetReview(boolean noWords) {
		this.review = false;
	}
	public final String getId() {
		return id;
	}
	public final String getTitle() {
		return title;
	}
	public final String getPinyin() {
		return pinyin;
	}
	@SuppressWarnings("unchecked")
	public final List getWordList(){
		return wordList;
	}
	public final boolean isDel() {
		return del;
	}
	public final boolean isReview() {
		return review;
	}
	/**
	 * True when at least one word is in the list.
	 */
	public final boolean hasWords() {
		return wordList.size()==0?false:true;
	}
	public final Date getNextReviewTime() {
		return nextReviewTime;
	}
	@Override
	public String toString() {
		return new StringBuilder("GroupId<").append(id)
				.append(">,Title<").append(title)
				.append(">,progress<").append(progress)
				.append(">,nextReviewTime<").append(nextReviewTime)
				.append(">,del<").append(del)
				.append(">,review<").append(review)
				.append(">.")
				.toString();
	}
}
