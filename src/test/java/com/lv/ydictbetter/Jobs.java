package com.lv.ydictbetter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.model.Word;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: waits for the app's own threads and puts words in through the app's own classes. */
public final class Jobs {

	/** Runs the main looper's due work until cond holds, for at most 10 s of real time. */
	public static void until(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(10);
		}
	}

	/** Words as the database holds them, read as the data thread reads them at start. */
	public static List<Word> stored() {
		try {
			return SqliteUtil.newQuery("select en,cn,pnc,del,review,progress,nextReviewTime from Word")
					.load(Word.class, "en,cn,pnc,del,review,progress,nextReviewTime");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static Word stored(String en) {
		for (Word w : stored())
			if (w.getEn().equals(en)) return w;
		return null;
	}

	/** Adds words given as en, cn pairs (pronunciation "/en/") and waits until the database has them. */
	public static List<Word> addWords(String... enCn) throws InterruptedException {
		WordDataThread.waitReady();
		List<Word> words = new ArrayList<Word>();
		for (int i = 0; i < enCn.length; i += 2)
			words.add(new Word(enCn[i], enCn[i + 1], "/" + enCn[i] + "/"));
		WordDataThread.addWords(words);
		until(() -> stored().size() >= words.size());
		return words;
	}
}
