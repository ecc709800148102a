/*
 * Static helpers for the tests. until drives the Robolectric main looper while the app's
 * background threads work, and rows and stored read the Word table through SqliteUtil's loader.
 * addWords and group create data through WordDataThread, as the app does. due shifts a group's
 * review time, while tap and text drive and read views.
 */
package com.lv.ydictbetter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: words and groups made by the app's own classes, waits for its threads, taps, rows. */
public final class Jobs {

	/** Runs the main looper until cond holds, for at most 10 s of real time; background threads post to it. */
	public static void until(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The looper is drained once before the first check, then advanced 10 ms of its clock
		// after each real 10 ms sleep, so both posted and delayed work get run.
		shadowOf(Looper.getMainLooper()).idle();
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Rows read with the app's own loader. */
	public static <T> List<T> rows(Class<T> cls, String sql, String fields) {
		try {
			return SqliteUtil.newQuery(sql).load(cls, fields);
		} catch (Exception e) {
			// Any loader failure becomes an AssertionError, so the test fails at this point.
			throw new AssertionError(e);
		}
	}

	/** Words as the database holds them, read as the data thread reads them at start. */
	public static List<Word> stored() {
		return rows(Word.class, "select en,cn,pnc,del,review,progress,nextReviewTime from Word",
				"en,cn,pnc,del,review,progress,nextReviewTime");
	}

	public static Word stored(String en) {
		// Returns the first stored word with exactly that spelling, or null.
		for (Word w : stored())
			if (w.getEn().equals(en)) return w;
		return null;
	}

	/** Adds words given as en, cn pairs (pronunciation "/en/") and waits until the database has them. */
	public static List<Word> addWords(String... enCn) throws InterruptedException {
		WordDataThread.waitReady();
		List<Word> words = new ArrayList<Word>();
		// enCn must hold an even number of entries; with an odd number, the last pair throws.
		for (int i = 0; i < enCn.length; i += 2)
			words.add(new Word(enCn[i], enCn[i + 1], "/" + enCn[i] + "/"));
		WordDataThread.addWords(words);
		// The wait ends once the Word table holds at least as many rows as words were given here,
		// counting rows that were already there.
		until(() -> stored().size() >= words.size());
		return words;
	}

	/** A group joined as the group screen's save joins it. */
	public static tGroup group(String title, List<Word> words) {
		tGroup group = tGroup.create();
		group.setTitle(title);
		group.replaceWords(words);
		WordDataThread.addGroup(group);
		return group;
	}

	/**
	 * Makes a group due as five minutes passing would. This host's clock can't be moved
	 * (System.currentTimeMillis is real time), so the group's review time is set back instead.
	 */
	public static void due(tGroup group) throws Exception {
		// The private field is set by reflection on tGroup itself.
		Field time = tGroup.class.getDeclaredField("nextReviewTime");
		time.setAccessible(true);
		time.set(group, new Date(System.currentTimeMillis() - 1000));
	}

	public static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Sends a down and an up at the same time, at point (1, 1) of the view, with no meta
		// state.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
