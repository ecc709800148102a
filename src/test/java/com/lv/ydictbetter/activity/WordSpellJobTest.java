/*
 * Checks the spelling screen with two words. Typed letters fill blanks, and a wrong letter is
 * marked and sets the keyboard's error level. Pressing and holding the paraphrase shows the answer
 * until release. Backspace fixes the wrong letter, and the finished word moves on to the next one.
 * Next skips a word, which still shows as the last one, and the screen wraps back to the first
 * word.
 */
package com.lv.ydictbetter.activity;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lv.ydictbetter.Jobs;
import com.lv.ydictbetter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: letters typed on the app's keyboard spell the word; a full word or next moves on. */
@RunWith(RobolectricTestRunner.class)
public class WordSpellJobTest {

	@Test
	public void spellsWords() throws Exception {
		Jobs.addWords("cat", "a small pet that purrs", "dog", "a pet that barks");
		WordSpellActv actv = Robolectric.buildActivity(WordSpellActv.class).setup().get();
		View spell = ((ViewGroup) actv.findViewById(R.id.layout)).getChildAt(0);
		View last = ((ViewGroup) actv.findViewById(R.id.layout)).getChildAt(1);
		View keyboard = spell.findViewById(R.id.keyboard);
		TextView word = spell.findViewById(R.id.word), paraphrase = spell.findViewById(R.id.paraphrase);
		assertEquals("a small pet that purrs", paraphrase.getText().toString());

		// "x" is the wrong second letter of "cat", which gives "cx_" with one blank left.
		for (String key : new String[] {"c", "x"})
			keyboard.findViewWithTag(key).performClick();
		Spanned typed = (Spanned) word.getText();
		assertEquals("cx_", typed.toString());
		// The colour span marks the wrong letter, so it starts at index 1, where the "x" is.
		ForegroundColorSpan wrong = typed.getSpans(0, 3, ForegroundColorSpan.class)[0];
		assertEquals(1, typed.getSpanStart(wrong));
		// Keyboard background level 1 marks that a wrong letter has been typed.
		assertEquals(1, keyboard.getBackground().getLevel());
		View held = spell.findViewById(R.id.scroll);
		// Turns the paraphrase's top into a point within the scroll view by taking off the scroll
		// offset. The extra 5 puts the touch inside the paraphrase.
		float y = paraphrase.getTop() + 5 - held.getScrollY();
		held.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// While the touch is held, the full answer replaces what was typed.
		assertEquals("cat", word.getText().toString());
		held.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, y, 0));
		// Release brings back the typed text with its error.
		assertEquals("cx_", word.getText().toString());

		// "bs" deletes the "x", and "a" and "t" finish "cat", which moves on to "dog" at once.
		for (String key : new String[] {"bs", "a", "t"})
			keyboard.findViewWithTag(key).performClick();
		assertEquals("a pet that barks", paraphrase.getText().toString());
		assertEquals("_", word.getText().toString());
		// The new word starts with one blank and the keyboard back at level 0.
		assertEquals(0, keyboard.getBackground().getLevel());
		assertEquals("cat", ((TextView) last.findViewById(R.id.word)).getText().toString());

		spell.findViewById(R.id.next).performClick();
		// After "dog" the list wraps round to "cat".
		assertEquals("a small pet that purrs", paraphrase.getText().toString());
		assertEquals("dog", ((TextView) last.findViewById(R.id.word)).getText().toString());
	}
}
