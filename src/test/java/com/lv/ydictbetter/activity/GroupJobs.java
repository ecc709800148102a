package com.lv.ydictbetter.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the group job tests share: words and groups made by the app's classes, taps, waits, rows. */
final class GroupJobs {

	/** Words from pairs of English and paraphrase, added as the import adds them. */
	static List<Word> words(String... enCn) {
		WordDataThread.waitReady();
		List<Word> list = new ArrayList<Word>();
		for (int i = 0; i < enCn.length; i += 2)
			list.add(new Word(enCn[i], enCn[i + 1], "/" + enCn[i] + "/"));
		WordDataThread.addWords(list);
		return list;
	}

	/** A group joined as the group screen's save joins it. */
	static tGroup group(String title, List<Word> words) {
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
	static void due(tGroup group) throws Exception {
		Field time = tGroup.class.getDeclaredField("nextReviewTime");
		time.setAccessible(true);
		time.set(group, new Date(System.currentTimeMillis() - 1000));
	}

	/** Runs the main looper until ok holds; background threads post to it in real time. */
	static void waitFor(BooleanSupplier ok) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!ok.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Rows read with the app's own loader. */
	static <T> List<T> rows(Class<T> cls, String sql, String fields) {
		try {
			return SqliteUtil.newQuery(sql).load(cls, fields);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
