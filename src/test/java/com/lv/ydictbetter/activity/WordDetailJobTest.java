/*
 * Opens WordActv for one word by the same intent WordExploreActv would send, and checks the word,
 * its group links and their text size. It then adds a second group through the picker dialog,
 * follows a link to GroupActv and toggles the word's deleted mark. Every change is checked on
 * screen, in memory, and in the stored rows through until.
 */
package com.lv.ydictbetter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.Jobs;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.GroupWordMap;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import unnamed.UiHelper;

/** Job 5: a word's screen shows it, picks its groups and marks it deleted and back. */
@RunWith(RobolectricTestRunner.class)
public class WordDetailJobTest {

	/**
	 * Makes and stores a group that has a title and no words.
	 */
	private static tGroup group(String title) {
		tGroup g = tGroup.create();
		g.setTitle(title);
		WordDataThread.addGroup(g);
		return g;
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void showsWordAndPicksGroups() throws Exception {
		Word word = Jobs.addWords("apple", "a round fruit").get(0);
		tGroup fruit = group("fruit"), red = group("red things");
		fruit.replaceWords(Arrays.asList(word));
		WordExploreActv from = Robolectric.buildActivity(WordExploreActv.class).setup().get();
		// The started intent is captured so WordActv can be built with the word extra.
		UiHelper.launchWithExtra(from, WordActv.class, "word", word);
		Intent open = shadowOf(from).getNextStartedActivity();
		WordActv actv = Robolectric.buildActivity(WordActv.class, open).setup().get();
		assertEquals("apple", ((TextView) actv.findViewById(R.id.word)).getText().toString());
		assertEquals("/apple/", ((TextView) actv.findViewById(R.id.pronounce)).getText().toString());
		assertEquals("a round fruit", ((TextView) actv.findViewById(R.id.paraphrase)).getText().toString());
		ViewGroup links = actv.findViewById(R.id.link_group);
		assertEquals("fruit", ((TextView) links.getChildAt(0)).getText().toString());
		assertEquals(actv.getResources().getDimension(R.dimen.word_detail_grouplink), ((TextView) links.getChildAt(0)).getTextSize(), 0.5f);

		actv.findViewById(R.id.add).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Idling the main looper lets the picker's list lay out its rows before they are counted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = picker.findViewById(R.id.list);
		// There are two rows: fruit, which already holds the word, and red things.
		assertEquals(2, list.getChildCount());
		View redRow = list.getChildAt(1);
		assertEquals("red things", ((TextView) redRow.findViewById(R.id.group)).getText().toString());
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point select the row as a real tap would.
		redRow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		redRow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		picker.findViewById(R.id.okBtn).performClick();
		assertFalse(picker.isShowing());
		assertEquals("red things", ((TextView) links.getChildAt(1)).getText().toString());
		assertTrue(red.getWordList().contains(word));
		// The apple-fruit link plus the new apple-red one give two GroupWordMap rows, both for
		// apple.
		Jobs.until(() -> maps().size() == 2);
		for (GroupWordMap map : maps())
			assertEquals("apple", map.getEn());

		links.getChildAt(1).performClick();
		assertEquals(GroupActv.class.getName(), shadowOf(actv).getNextStartedActivity().getComponent().getClassName());

		View state = actv.findViewById(R.id.top_bar).findViewById(R.id.state);
		state.performClick();
		// state marks the same Word object that was passed in, so the change shows on it at once,
		// and the stored row follows later.
		assertTrue(word.isDel());
		assertTrue(ShadowToast.getTextOfLatestToast().contains(actv.getString(R.string.msg_mark_word_disappear_suffix)));
		Jobs.until(() -> Jobs.stored("apple").isDel());
		state.performClick();
		assertFalse(word.isDel());
		assertTrue(ShadowToast.getTextOfLatestToast().contains(actv.getString(R.string.msg_unmark_word_disappear_suffix)));
		Jobs.until(() -> !Jobs.stored("apple").isDel());
	}

	/**
	 * Loads every GroupWordMap link and turns a checked failure into a test failure.
	 */
	private static List<GroupWordMap> maps() {
		try {
			return SqliteUtil.newQuery("select groupId,en from GroupWordMap").load(GroupWordMap.class, "groupId,en");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
