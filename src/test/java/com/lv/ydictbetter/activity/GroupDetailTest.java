/*
 * Drives one group through its detail screen, from creation to the deleted mark, and checks every
 * step both on screen and in the GroupWordMap and tGroup tables. Words come first from addWords.
 * The chooser dialog fills the new group, the edit button saves it, and GroupExploreActv then
 * lists the saved row, whose list item starts a third GroupActv. Database checks go through until
 * because the writes land after the clicks return. The later sections read the row the earlier
 * ones left, so the order of the sections matters.
 */
package com.lv.ydictbetter.activity;

import static com.lv.ydictbetter.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.model.GroupWordMap;
import com.lv.ydictbetter.model.tGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: a new group is filled from the word chooser, edited, saved, left, and marked deleted and back. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {

	@Test
	public void makeAndEditGroup() throws Exception {
		addWords("apple", "a fruit", "banana", "a long fruit", "cherry", "a red fruit");
		GroupActv actv = Robolectric.buildActivity(GroupActv.class).setup().get();
		View view = actv.findViewById(R.id.layout);
		ListView list = view.findViewById(R.id.list);
		EditText title = view.findViewById(R.id.title);

		// The chooser lists all three words. Tapping the first two and pressing OK fills the group
		// with apple and banana, and the empty title takes the first word, apple.
		view.findViewById(R.id.addBtn).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		ListView all = chooser.findViewById(R.id.list);
		until(() -> all.getChildCount() == 3);
		tap(all.getChildAt(0));
		tap(all.getChildAt(1));
		chooser.findViewById(R.id.okBtn).performClick();
		until(() -> list.getChildCount() == 2);
		assertEquals("apple", title.getText().toString());

		// Removing banana leaves one word, so a single GroupWordMap row is expected once the edit
		// button saves.
		tap(list.getChildAt(1));
		view.findViewById(R.id.delBtn).performClick();
		until(() -> list.getChildCount() == 1);
		view.findViewById(R.id.edit).performClick();
		assertFalse(actv.isFinishing());
		until(() -> rows(GroupWordMap.class, "select groupId,en from GroupWordMap", "groupId,en").size() == 1);
		GroupWordMap link = rows(GroupWordMap.class, "select groupId,en from GroupWordMap", "groupId,en").get(0);
		assertEquals("apple", link.getEn());
		until(() -> rows(tGroup.class, "select id,title from tGroup", "id,title").size() == 1);
		tGroup row = rows(tGroup.class, "select id,title from tGroup", "id,title").get(0);
		assertEquals("apple", row.getTitle());
		// The link row must point at the saved group's id, not just carry the right word.
		assertEquals(row.getId(), link.getGroupId());
		// out of edit mode, typing over a selection leaves the title as it is
		title.getText().replace(0, 3, "x");
		assertEquals("apple", title.getText().toString());

		// Only one group exists, so the list's single row is the one saved above.
		GroupExploreActv explore = Robolectric.buildActivity(GroupExploreActv.class).setup().get();
		ListView groups = explore.findViewById(R.id.list);
		until(() -> groups.getChildCount() == 1);
		assertEquals("apple", text(groups.getChildAt(0), R.id.group));

		// an empty title is refused; leaving while editing asks first
		GroupActv empty = Robolectric.buildActivity(GroupActv.class).setup().get();
		// This GroupActv has no intent, so it starts with no title. The button that saved the
		// first group shows the empty-title message instead of saving.
		empty.findViewById(R.id.layout).findViewById(R.id.edit).performClick();
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing());
		assertEquals(actv.getString(R.string.msg_empty_title), ((TextView) ((ViewGroup) message.findViewById(R.id.wrap)).getChildAt(0)).getText().toString());
		message.findViewById(R.id.okBtn).performClick();
		empty.findViewById(R.id.back).performClick();
		assertFalse(empty.isFinishing());
		Dialog ask = ShadowDialog.getLatestDialog();
		// A second, different dialog shows that Back asked anew instead of reusing the message,
		// and only its OK lets the screen finish.
		assertNotSame(message, ask);
		ask.findViewById(R.id.okBtn).performClick();
		assertTrue(empty.isFinishing());

		// open the saved group from the list; its state button marks it deleted and back
		tap(groups.getChildAt(0));
		// The tap starts GroupActv by intent, and the shadow hands that intent over to build the
		// screen holding the saved group.
		GroupActv saved = Robolectric.buildActivity(GroupActv.class, shadowOf(explore).getNextStartedActivity()).setup().get();
		saved.findViewById(R.id.state).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("is marked deleted"));
		// Only one tGroup row exists, so get(0) is the saved group, and each press of state flips
		// its del flag in the table.
		until(() -> rows(tGroup.class, "select del from tGroup", "del").get(0).isDel());
		saved.findViewById(R.id.state).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("is live again"));
		until(() -> !rows(tGroup.class, "select del from tGroup", "del").get(0).isDel());
	}
}
