/*
 * Checks the word-explore screen end to end on 26 live words and one deleted one. The search box
 * and the state button both narrow the list and its count. A touch on the letter filter scrolls
 * the list to that letter. Tapping a row starts the word screen for that word. Each step runs on
 * the list left by the step before, so the order of steps matters.
 */
package com.lv.ydictbetter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenridor.android.TLetterFilter;
import com.lv.ydictbetter.Jobs;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the word list narrows by search and state, jumps to a letter and opens a word. */
@RunWith(RobolectricTestRunner.class)
public class WordExploreJobTest {

	@Test
	public void exploresWords() throws Exception {
		// Holds the words in pairs: an English word at even index 2i and its meaning at 2i+1,
		// which gives 26 words.
		String[] enCn = new String[52];
		for (int i = 0; i < 26; i++) {
			// Gives "aow" through "zow", one per letter, so each filter letter has exactly one
			// row; for example i = 12 gives "mow".
			enCn[2 * i] = (char) ('a' + i) + "ow";
			enCn[2 * i + 1] = "meaning " + i;
		}
		Jobs.addWords(enCn);
		// Deleting "zow" makes the live count differ from the full count by one: 25 against 26.
		WordDataThread.lookupWord("zow").setDel(true);
		WordExploreActv actv = Robolectric.buildActivity(WordExploreActv.class).setup().get();
		View search = actv.findViewById(R.id.search);
		TextView count = search.findViewById(R.id.count);
		ListView list = actv.findViewById(R.id.list);
		// Only live words are counted at first, so "zow" is left out.
		assertEquals("25", count.getText().toString());

		((EditText) search.findViewById(R.id.edit)).setText("meaning 1");
		// "meaning 1" matches "meaning 1" and "meaning 10" to "meaning 19", which is 11 words.
		// "zow" carries "meaning 25", so the deleted word plays no part here.
		assertEquals("11", count.getText().toString());
		assertEquals(11, list.getAdapter().getCount());
		// Closing the search brings back the unfiltered list, so the state checks below start from
		// 25 again.
		search.findViewById(R.id.close).performClick();

		// Each click moves the state on. It goes to deleted only (1, just "zow"), then to all
		// (26), then back to live (25).
		String[] counts = {"1", "26", "25"};
		for (int i = 0; i < 3; i++) {
			search.findViewById(R.id.state).performClick();
			assertEquals(counts[i], count.getText().toString());
			// The icon level follows the state: 1, 2, then back to 0 after three clicks.
			assertEquals((i + 1) % 3, ((ImageView) search.findViewById(R.id.ic_state)).getDrawable().getLevel());
		}

		TLetterFilter filter = actv.findViewById(R.id.filter);
		// Splits the filter height into 26 bands and aims at the middle of band 12, which is 'm'
		// counting 'a' as 0.
		float y = filter.getHeight() * 12.5f / 26;
		long t = SystemClock.uptimeMillis();
		filter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		filter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		// Runs the scroll that the filter touch posts to the main looper; without this the first
		// visible position would not have changed yet.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Row 12 is "mow", because "aow" to "low" fill rows 0 to 11 and the deleted "zow" sits
		// after it.
		assertEquals(12, list.getFirstVisiblePosition());

		View row = list.getChildAt(0);
		assertEquals("mow", ((TextView) row.findViewById(R.id.word)).getText().toString());
		t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// The tap only records the start request, so the test builds the word screen itself from
		// the recorded intent.
		Intent open = shadowOf(actv).getNextStartedActivity();
		assertEquals(WordActv.class.getName(), open.getComponent().getClassName());
		WordActv word = Robolectric.buildActivity(WordActv.class, open).setup().get();
		assertEquals("mow", ((TextView) word.findViewById(R.id.word)).getText().toString());
	}
}
