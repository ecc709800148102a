/*
 * Checks that a group's progress resets to 0 only when its set of words changes. Calls from the
 * group side with replaceWords and from the word side with replaceGroups both count. Handing over
 * the same words in another order keeps the progress, and each call keeps both sides' links in
 * step.
 */
package com.lv.ydictbetter.model;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** A group's progress goes back to 0 when its words change, from either side, and only then. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupProgressTest {

	@Test
	public void progressResetsWhenWordsChange() {
		Word apple = new Word("apple", "a fruit", ""), banana = new Word("banana", "a long fruit", ""),
				cherry = new Word("cherry", "a red fruit", "");
		tGroup g = tGroup.create();
		g.setTitle("Fruit");
		g.replaceWords(Arrays.asList(banana, apple));
		// The words are kept in English order whatever order they came in, and the text ends with
		// a comma.
		assertEquals("apple,banana,", g.getWordsText());
		assertSame(g, apple.groups.get(0));
		g.advance();
		// The same set in another order is not a change, so the progress stays at 1.
		g.replaceWords(Arrays.asList(apple, banana));
		assertEquals(1, g.getProgress());
		g.replaceWords(Arrays.asList(apple));
		assertEquals(0, g.getProgress());
		// Removing a word from the group also removes the group from that word.
		assertTrue(banana.groups.isEmpty());

		g.advance();
		// apple is already in g, so nothing changes and the progress stays.
		apple.replaceGroups(Collections.singletonList(g));
		assertEquals(1, g.getProgress());
		cherry.replaceGroups(Collections.singletonList(g));
		assertEquals(0, g.getProgress());
		assertEquals("apple,cherry,", g.getWordsText());
		g.advance();
		// cherry leaving is a change too, so the 1 reached just before falls back to 0.
		cherry.replaceGroups(Collections.emptyList());
		assertEquals(0, g.getProgress());
		assertEquals(Arrays.asList(apple), g.getWordList());
		assertTrue(cherry.groups.isEmpty());
	}
}
