/*
 * Adds five groups with Chinese and Latin titles. It then checks the stored order of their
 * upper-case pinyin keys and the adapter's letter lookup, both before and after a rename.
 */
package com.lv.ydictbetter;

import static org.junit.Assert.*;

import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.ui.GroupListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Groups sort by the pinyin of their titles, and a letter finds the first group at or after it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupOrderTest {

	@Test
	public void pinyinSortAndLetterIndex() {
		List<tGroup> made = new ArrayList<tGroup>();
		for (String title : new String[] {"香蕉", "zoo", "苹果", "Apple pie", "橙子"}) {
			tGroup g = tGroup.create();
			g.setTitle(title);
			WordDataThread.addGroup(g);
			made.add(g);
		}
		GroupListAdapter adapter = new GroupListAdapter(RuntimeEnvironment.getApplication());
		adapter.reload();
		assertEquals("[APPLE PIE, CHENGZI, PINGGUO, XIANGJIAO, ZOO]", pinyins());
		// The lookup ignores case and falls to the next key when no title starts with the letter,
		// so B finds CHENGZI at 1 and Y finds ZOO at 4.
		assertEquals(0, adapter.indexForLetter('a'));
		assertEquals(1, adapter.indexForLetter('B'));
		assertEquals(2, adapter.indexForLetter('P'));
		assertEquals(3, adapter.indexForLetter('x'));
		assertEquals(4, adapter.indexForLetter('Y'));

		// a renamed group moves when saved again, as the group screen saves it
		made.get(0).setTitle("Banana");
		WordDataThread.addGroup(made.get(0));
		// The stored order changes with the save alone; the adapter is reloaded before its lookup
		// is checked again.
		assertEquals("[APPLE PIE, BANANA, CHENGZI, PINGGUO, ZOO]", pinyins());
		adapter.reload();
		assertEquals(1, adapter.indexForLetter('b'));
		// With XIANGJIAO renamed, q now falls through to ZOO.
		assertEquals(4, adapter.indexForLetter('q'));
	}

	private static String pinyins() {
		List<String> keys = new ArrayList<String>();
		for (tGroup g : WordDataThread.searchGroups(2, "")) keys.add(g.getPinyin());
		return keys.toString();
	}
}
