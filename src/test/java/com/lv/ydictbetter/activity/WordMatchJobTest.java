/*
 * Checks the match grid with four words, which give eight cells. A wrong pair blinks and then
 * clears. A right pair hides both cells and shows the word as the last one done. Clearing the grid
 * fills it again with eight cells. With only two live words, opening the screen shows an alert and
 * no grid.
 */
package com.lv.ydictbetter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lv.ydictbetter.Jobs;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 7: the grid pairs words with paraphrases; right pairs hide, wrong pairs blink, too few words alert. */
@RunWith(RobolectricTestRunner.class)
public class WordMatchJobTest {

	/**
	 * Maps the text of each visible cell to its view, walking grid rows and then cells. Hidden
	 * cells are left out, so the map size is the number of cells still in play. Two cells with the
	 * same text would keep only the later one.
	 */
	private static Map<String, View> cells(View grid) {
		Map<String, View> cells = new HashMap<String, View>();
		for (int r = 0; r < ((ViewGroup) grid).getChildCount(); r++) {
			ViewGroup row = (ViewGroup) ((ViewGroup) grid).getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				View cell = row.getChildAt(c);
				// The cell's text is the first child of the cell's first child.
				TextView text = (TextView) ((ViewGroup) ((ViewGroup) cell).getChildAt(0)).getChildAt(0);
				if (cell.getVisibility() == View.VISIBLE) cells.put(text.getText().toString(), cell);
			}
		}
		return cells;
	}

	@Test
	public void matchesWords() throws Exception {
		// Four words give eight cells: four words and four paraphrases.
		List<Word> words = Jobs.addWords("cat", "purrs", "dog", "barks", "cow", "moos", "owl", "hoots");
		WordMatchActv actv = Robolectric.buildActivity(WordMatchActv.class).setup().get();
		View grid = ((ViewGroup) actv.findViewById(R.id.layout)).getChildAt(0);
		View last = ((ViewGroup) actv.findViewById(R.id.layout)).getChildAt(1);
		Map<String, View> cells = cells(grid);
		assertEquals(8, cells.size());
		for (Word w : words)
			assertTrue(cells.containsKey(w.getEn()) && cells.containsKey(w.getCn()));

		// "barks" belongs to "dog", so clicking it after "cat" makes a wrong pair.
		View cat = cells.get("cat"), barks = cells.get("barks");
		cat.performClick();
		barks.performClick();
		// A wrong pair sets both backgrounds to level 2. Then "cat" goes back to level 0, and the
		// test waits for each of these states in turn.
		Jobs.until(() -> cat.getBackground().getLevel() == 2);
		Jobs.until(() -> barks.getBackground().getLevel() == 2);
		Jobs.until(() -> cat.getBackground().getLevel() == 0);
		cat.performClick();
		// Level 1 marks the cell chosen as the first of a pair.
		assertEquals(1, cat.getBackground().getLevel());
		cells.get("purrs").performClick();
		assertEquals(View.INVISIBLE, cat.getVisibility());
		assertEquals(View.INVISIBLE, cells.get("purrs").getVisibility());
		// The right pair hides both of its cells and shows "cat" in the last-word view.
		assertEquals("cat", ((TextView) last.findViewById(R.id.word)).getText().toString());
		assertEquals(6, cells(grid).size());

		// "moos" comes before "cow" to show that a pair can start from either side. The map still
		// holds the first views, so it can reach cells hidden since.
		for (String[] pair : new String[][] {{"dog", "barks"}, {"moos", "cow"}, {"owl", "hoots"}}) {
			cells.get(pair[0]).performClick();
			cells.get(pair[1]).performClick();
		}
		assertEquals(0, cells(grid).size());
		// The grid fills again only after it is empty, and later, so the test waits for it.
		Jobs.until(() -> cells(grid).size() == 8);

		// Leaves two live words, too few for a grid of four pairs.
		WordDataThread.lookupWord("cow").setDel(true);
		WordDataThread.lookupWord("owl").setDel(true);
		WordMatchActv few = Robolectric.buildActivity(WordMatchActv.class).setup().get();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(few.getString(R.string.msg_no_word_group_found_for_test),
				((TextView) ((ViewGroup) alert.findViewById(R.id.wrap)).getChildAt(0)).getText().toString());
	}
}
