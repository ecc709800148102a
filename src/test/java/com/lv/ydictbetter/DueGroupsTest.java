/*
 * Walks the due rules with four groups saved through WordDataThread.addGroup: A and B hold a word,
 * C holds one but is deleted, and D holds none. Jobs.due moves each group's review time one second
 * into the past instead of advancing the clock.
 */
package com.lv.ydictbetter;

import static com.lv.ydictbetter.Jobs.due;
import static org.junit.Assert.*;

import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** Live groups with words whose review time has passed are due, until graded, deleted or given new words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DueGroupsTest {

	@Test
	public void dueGroups() throws Exception {
		Word apple = new Word("apple", "a fruit", "");
		tGroup a = group("A", apple), b = group("B", apple), gone = group("C", apple), empty = group("D");
		gone.setDel(true);
		assertNull(WordDataThread.nextDueGroup());
		for (tGroup g : Arrays.asList(a, b, gone, empty)) due(g);

		// Only A and B count, because C is deleted and D has no words.
		assertEquals(2, WordDataThread.countDueGroups());
		tGroup first = WordDataThread.nextDueGroup();
		assertTrue(first == a || first == b);
		first.advance();
		assertEquals(1, WordDataThread.countDueGroups());
		tGroup second = WordDataThread.nextDueGroup();
		assertNotSame(first, second);
		second.setDel(true);
		assertNull(WordDataThread.nextDueGroup());

		second.setDel(false);
		due(first);
		first.replaceWords(Collections.singletonList(new Word("pear", "a fruit", "")));
		// first is due again but now holds new words. The 0 also covers the other group, which was
		// deleted, undeleted and never graded.
		assertEquals(0, WordDataThread.countDueGroups());
	}

	private static tGroup group(String title, Word... words) {
		tGroup g = tGroup.create();
		g.setTitle(title);
		g.replaceWords(Arrays.asList(words));
		WordDataThread.addGroup(g);
		return g;
	}

}
