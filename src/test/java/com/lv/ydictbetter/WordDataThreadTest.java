/*
 * Adds five words, then checks that takeWords returns distinct words that all report isReview. It
 * also checks that takeWords returns null when asked for more words than are live.
 */
package com.lv.ydictbetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lv.ydictbetter.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The words a match grid takes: distinct words across a refill, none when too few are live. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WordDataThreadTest {

	@Test
	public void takeWordsGivesDistinctWordsOrNone() {
		List<Word> words = new ArrayList<Word>();
		for (String en : new String[] {"ant", "bee", "cat", "dog", "eel"})
			words.add(new Word(en, "animal " + en, ""));
		WordDataThread.addWords(words);
		assertEquals(3, new HashSet<Word>(WordDataThread.takeWords(3)).size());
		List<Word> across = WordDataThread.takeWords(4);
		assertEquals(4, new HashSet<Word>(across).size());
		for (Word w : across)
			assertTrue(w.isReview());

		// Deleting three of the five words leaves two live ones, so four can't be taken but two
		// can.
		for (int i = 0; i < 3; i++)
			words.get(i).setDel(true);
		assertNull(WordDataThread.takeWords(4));
		assertEquals(2, new HashSet<Word>(WordDataThread.takeWords(2)).size());
	}
}
