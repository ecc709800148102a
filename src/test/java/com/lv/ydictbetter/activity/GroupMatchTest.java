/*
 * Checks GroupMatchActv with no groups, then with two. Words sit in a left column and paraphrases
 * in a right one. A wrong pair flashes a warning, a right pair leaves both columns and shows the
 * word in the last-word bar, and clearing a group loads the next. The tile helper finds a tile by
 * the text in its first nested child.
 */
package com.lv.ydictbetter.activity;

import static com.lv.ydictbetter.Jobs.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 12: a group's words pair with their paraphrases in two columns; all matched loads the next group. */
@RunWith(RobolectricTestRunner.class)
public class GroupMatchTest {

	@Test
	public void matchGroups() throws Exception {
		List<Word> w = addWords("apple", "a fruit", "banana", "a long fruit", "cherry", "a red fruit");
		GroupMatchActv none = Robolectric.buildActivity(GroupMatchActv.class).setup().get();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(none.getString(R.string.msg_no_word_group_found_for_test),
				((TextView) ((ViewGroup) alert.findViewById(R.id.wrap)).getChildAt(0)).getText().toString());

		group("Fruit", w.subList(0, 2));
		group("Red", w.subList(2, 3));
		GroupMatchActv actv = Robolectric.buildActivity(GroupMatchActv.class).setup().get();
		ViewGroup layout = actv.findViewById(R.id.layout);
		View match = layout.getChildAt(0), lastWord = layout.getChildAt(1);
		ViewGroup left = match.findViewById(R.id.wordWrap), right = match.findViewById(R.id.paraphraseWrap);
		assertEquals("Fruit", text(match, R.id.title));
		assertEquals(2, left.getChildCount());

		View apple = tile(left, "apple"), long_ = tile(right, "a long fruit");
		apple.performClick();
		long_.performClick();
		boolean[] warned = new boolean[2];
		// Level 2 may show only briefly, so each flag keeps any sighting with |=. The
		// non-short-circuit & checks both tiles on every pass.
		until(() -> (warned[0] |= apple.getBackground().getLevel() == 2) & (warned[1] |= long_.getBackground().getLevel() == 2));
		until(() -> apple.getBackground().getLevel() == 0);
		assertEquals(2, left.getChildCount());

		apple.performClick();
		tile(right, "a fruit").performClick();
		assertEquals("apple", text(lastWord, R.id.word));
		until(() -> left.getChildCount() == 1 && right.getChildCount() == 1);
		// A pair also matches when the paraphrase is tapped first, and this last pair empties
		// Fruit and loads Red.
		tile(right, "a long fruit").performClick();
		tile(left, "banana").performClick();
		until(() -> "Red".equals(text(match, R.id.title)));
		assertNotNull(tile(left, "cherry"));
		assertNotNull(tile(right, "a red fruit"));
	}

	/**
	 * Returns null when no tile in the column carries the text, which the assertNotNull checks
	 * rely on.
	 */
	private static View tile(ViewGroup column, String text) {
		for (int i = 0; i < column.getChildCount(); i++) {
			ViewGroup tile = (ViewGroup) column.getChildAt(i);
			if (text.equals(((TextView) ((ViewGroup) tile.getChildAt(0)).getChildAt(0)).getText().toString()))
				return tile;
		}
		return null;
	}
}
