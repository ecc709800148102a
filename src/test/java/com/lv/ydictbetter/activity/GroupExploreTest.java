/*
 * Seeds ten groups over the same two words, marks one deleted, and checks GroupExploreActv's list,
 * count label, letter bar, search box, state filter and edit mode against them. Each section works
 * on the state the one before left. The state filter is cycled back to live groups before New and
 * Delete, and the count after Delete depends on that view.
 */
package com.lv.ydictbetter.activity;

import static com.lv.ydictbetter.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.layout.GroupExplore;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 9: the groups list with search, state filter, count, letter jump, New, Edit, Delete, Done and Back. */
@RunWith(RobolectricTestRunner.class)
public class GroupExploreTest {

	@Test
	public void exploreGroups() throws Exception {
		List<Word> w = addWords("apple", "a fruit", "banana", "a long fruit", "cherry", "a red fruit");
		String[] titles = {"香蕉", "Zoo", "苹果", "橙子", "Melon", "Kiwi", "Date", "Fig", "Grape", "Lime"};
		List<tGroup> groups = new ArrayList<tGroup>();
		for (String t : titles) groups.add(group(t, w.subList(0, 2)));
		groups.get(3).setDel(true); // 橙子
		GroupExploreActv actv = Robolectric.buildActivity(GroupExploreActv.class).setup().get();
		until(() -> true);
		ListView list = actv.findViewById(R.id.list);
		GroupExplore explore = actv.findViewById(R.id.groupExplore);
		View root = actv.getWindow().getDecorView();
		// Ten groups minus the deleted 橙子 leaves nine live ones.
		assertEquals("9", text(root, R.id.count));
		// Chinese titles sort by their spelled-out sound, so 苹果 falls after Melon and 香蕉 before
		// Zoo.
		String[] sorted = {"Date", "Fig", "Grape", "Kiwi", "Lime", "Melon", "苹果", "香蕉", "Zoo"};
		for (int i = 0; i < list.getChildCount(); i++)
			assertEquals(sorted[i], text(list.getChildAt(i), R.id.group));

		// letter jump: X goes to 香蕉 (XIANGJIAO)
		View filter = actv.findViewById(R.id.filter);
		// The bar is split into 26 equal letter slots. X is the 24th letter, so 23.5 of 26 is the
		// middle of its slot.
		float y = filter.getHeight() * 23.5f / 26;
		filter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		filter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
		until(() -> list.getFirstVisiblePosition() > 0);
		assertTrue(list.getLastVisiblePosition() >= 7);

		// search and state filter
		((EditText) actv.findViewById(R.id.edit)).setText("果");
		// Among the live titles, only 苹果 holds 果.
		assertEquals("1", text(root, R.id.count));
		((EditText) actv.findViewById(R.id.edit)).setText("");
		View state = explore.getSearchBar().findViewById(R.id.state);
		// The first press shows only deleted groups, the second all ten, and the third returns to
		// live groups, which the count of 7 after Delete relies on.
		state.performClick();
		assertEquals("1", text(root, R.id.count));
		until(() -> list.getChildCount() == 1);
		assertEquals("橙子", text(list.getChildAt(0), R.id.group));
		state.performClick();
		assertEquals("10", text(root, R.id.count));
		state.performClick();

		// New opens an empty group in edit mode
		actv.findViewById(R.id.newBtn).performClick();
		Intent intent = shadowOf(actv).getNextStartedActivity();
		GroupActv detail = Robolectric.buildActivity(GroupActv.class, intent).setup().get();
		assertEquals("", text(detail.findViewById(R.id.layout), R.id.title));
		assertEquals(1, ((ImageView) detail.findViewById(R.id.ic_editOrDone)).getDrawable().getLevel());

		// Edit, check two groups, Delete
		actv.findViewById(R.id.editBtn).performClick();
		until(() -> list.getChildCount() > 0);
		// Scrolling back to the top puts Date and Fig, entries 6 and 7 of the seeded list, in the
		// first two rows.
		list.setSelection(0);
		until(() -> list.getFirstVisiblePosition() == 0);
		tap(list.getChildAt(0));
		tap(list.getChildAt(1));
		actv.findViewById(R.id.delBtn).performClick();
		// Nine live groups minus the two checked leaves 7. The table keeps 8 of 10 because the
		// deleted 橙子 row stays.
		assertEquals("7", text(root, R.id.count));
		until(() -> rows(tGroup.class, "select id from tGroup", "id").size() == 8);
		for (tGroup g : rows(tGroup.class, "select id from tGroup", "id"))
			assertFalse(g.getId().equals(groups.get(6).getId()) || g.getId().equals(groups.get(7).getId()));

		// Done, and Back, leave edit mode
		actv.findViewById(R.id.doneBtn).performClick();
		assertFalse(explore.getAdapter().isSelectionMode());
		actv.findViewById(R.id.editBtn).performClick();
		assertTrue(explore.getAdapter().isSelectionMode());
		// In edit mode, Back only leaves edit mode and does not finish the screen.
		actv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(explore.getAdapter().isSelectionMode());
		assertFalse(actv.isFinishing());
	}
}
