/*
 * Checks grading on a single word. retreat never goes below 0, and each progress sets how far away
 * the next review is: 0 gives 5 minutes, 1 gives 25 and 2 gives 690. Advancing past 8 to 9 deletes
 * the word and pushes its next review to the largest possible time.
 */
package com.lv.ydictbetter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Grading: advance and retreat move the progress, and the next review time follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReviewItemTest {

	/**
	 * The due time must fall between `before` plus the gap and now plus the gap, so it allows for
	 * time passing during the test.
	 */
	private static void assertDueIn(Word w, long minutes, long before) {
		long due = w.getNextReviewTime().getTime();
		assertTrue(due >= before + minutes * 60000 && due <= System.currentTimeMillis() + minutes * 60000);
	}

	@Test
	public void gradingMovesProgressAndNextReviewTime() {
		Word w = new Word("tree", "a tall plant", "/tri:/");
		long before = System.currentTimeMillis();
		// Retreating at 0 keeps progress at 0.
		w.retreat();
		assertEquals(0, w.getProgress());
		assertDueIn(w, 5, before);
		w.advance();
		w.advance();
		assertEquals(2, w.getProgress());
		assertDueIn(w, 690, before);
		w.retreat();
		assertEquals(1, w.getProgress());
		assertDueIn(w, 25, before);
		// Seven advances take progress from 1 to 8; the loop counter plays no other part.
		for (int p = 2; p <= 8; p++)
			w.advance();
		assertFalse(w.isDel());
		// The ninth step retires the word: it is deleted and never due again.
		w.advance();
		assertEquals(9, w.getProgress());
		assertTrue(w.isDel());
		assertEquals(Long.MAX_VALUE, w.getNextReviewTime().getTime());
	}
}
