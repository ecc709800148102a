/*
 * Makes two groups due, starts EbbinghausServer, then grades them on GroupReviewActv: remember on
 * the first group shown and forget on the second. It then checks the review-over message and that
 * a closed review grades nothing more. The shown order is not fixed, so first and second are
 * picked by the title on screen. In-memory groups are checked at once, and the stored rows through
 * until.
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
import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.service.EbbinghausServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 13: due groups show as cards; remember and forget grade the group and load the next; then review is over. */
@RunWith(RobolectricTestRunner.class)
public class GroupReviewTest {

	@Test
	public void reviewGroups() throws Exception {
		List<Word> w = addWords("apple", "a fruit", "banana", "a long fruit", "cherry", "a red fruit");
		tGroup fruit = group("Fruit", w.subList(0, 2)), red = group("Red", w.subList(2, 3));
		fruit.advance();
		red.advance();
		due(fruit);
		due(red);
		Robolectric.buildService(EbbinghausServer.class).create();
		GroupReviewActv actv = Robolectric.buildActivity(GroupReviewActv.class).setup().get();
		View review = ((ViewGroup) actv.findViewById(R.id.layout)).getChildAt(0);
		ViewGroup cards = review.findViewById(R.id.wrap);
		until(() -> true);
		tGroup first = "Fruit".equals(text(review, R.id.title)) ? fruit : red, second = first == fruit ? red : fruit;
		assertEquals(first.getWordList().size(), cards.getChildCount());

		View card = cards.getChildAt(0), open = card.findViewById(R.id.wrap);
		// A card starts closed, and tapping its word opens it until the paraphrase fits fully
		// inside.
		assertEquals(0, open.getHeight());
		card.findViewById(R.id.word).performClick();
		until(() -> open.getHeight() >= card.findViewById(R.id.paraphrase).getBottom());
		for (Word x : w)
			if (x.getEn().equals(text(card, R.id.word))) assertEquals(x.getCn(), text(card, R.id.paraphrase));

		long now = System.currentTimeMillis();
		review.findViewById(R.id.remember).performClick();
		assertEquals(2, first.getProgress());
		assertEquals(second.getTitle(), text(review, R.id.title));
		review.findViewById(R.id.forget).performClick();
		assertEquals(0, second.getProgress());
		until(() -> row(first).getProgress() == 2 && row(second).getProgress() == 0);
		// Remember sets a longer wait than forget: over 20 minutes against over 4 minutes from
		// now.
		assertTrue(row(first).getNextReviewTime().getTime() > now + 20 * 60000);
		assertTrue(row(second).getNextReviewTime().getTime() > now + 4 * 60000);

		Dialog over = ShadowDialog.getLatestDialog();
		assertTrue(over.isShowing());
		assertEquals(actv.getString(R.string.msg_review_over),
				((TextView) ((ViewGroup) over.findViewById(R.id.wrap)).getChildAt(0)).getText().toString());
		// a tap outside closes the message; the cards left on screen grade nothing more
		over.cancel();
		review.findViewById(R.id.forget).performClick();
		// After the cancel, a press of forget on the cards left on screen changes nothing, so
		// first stays at 2.
		assertEquals(2, first.getProgress());
	}

	/**
	 * Reloads the group's row by id so progress and next review time come from the table, and
	 * returns null if the row is gone.
	 */
	private static tGroup row(tGroup group) {
		for (tGroup g : rows(tGroup.class, "select id,progress,nextReviewTime from tGroup", "id,progress,nextReviewTime"))
			if (g.getId().equals(group.getId())) return g;
		return null;
	}
}
