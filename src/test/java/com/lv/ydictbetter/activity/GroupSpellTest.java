/*
 * Checks GroupSpellActv with no groups, where OK on the alert finishes it, and then with two
 * groups. Each word's paraphrase is shown, and spelling the word on the screen's own keys moves to
 * the next word and shows the spelled word in the last-word bar. The last word of a group loads
 * the next group.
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

/** Job 11: the words of a review group are spelled one by one on the app's keyboard, then the next group comes. */
@RunWith(RobolectricTestRunner.class)
public class GroupSpellTest {

	@Test
	public void spellGroups() throws Exception {
		List<Word> w = addWords("apple", "a fruit", "banana", "a long fruit", "cherry", "a red fruit");
		GroupSpellActv none = Robolectric.buildActivity(GroupSpellActv.class).setup().get();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(none.getString(R.string.msg_no_word_group_found_for_test),
				((TextView) ((ViewGroup) alert.findViewById(R.id.wrap)).getChildAt(0)).getText().toString());
		alert.findViewById(R.id.okBtn).performClick();
		assertTrue(none.isFinishing());

		group("Fruit", w.subList(0, 2));
		group("Red", w.subList(2, 3));
		GroupSpellActv actv = Robolectric.buildActivity(GroupSpellActv.class).setup().get();
		ViewGroup layout = actv.findViewById(R.id.layout);
		View spell = layout.getChildAt(0), lastWord = layout.getChildAt(1);
		assertEquals("Fruit", text(spell, R.id.title));
		assertEquals("a fruit", text(spell, R.id.paraphrase));
		type(spell, "apple");
		assertEquals("apple", text(lastWord, R.id.word));
		assertEquals("a long fruit", text(spell, R.id.paraphrase));
		type(spell, "banana");
		assertEquals("banana", text(lastWord, R.id.word));
		assertEquals("Red", text(spell, R.id.title));
		assertEquals("a red fruit", text(spell, R.id.paraphrase));

		// With only two groups, next from Red comes back to Fruit at its first word.
		spell.findViewById(R.id.next).performClick();
		assertEquals("Fruit", text(spell, R.id.title));
		assertEquals("a fruit", text(spell, R.id.paraphrase));
	}

	/**
	 * Each letter is a click on the key whose tag is that one-letter string, so a word with a
	 * letter no key carries cannot be typed this way.
	 */
	private static void type(View spell, String letters) {
		for (char c : letters.toCharArray())
			spell.findViewWithTag(String.valueOf(c)).performClick();
	}
}
