/*
 * Checks one review round with two due words, whose order is not fixed. "cat" is new and spelled
 * right, so it moves up to progress 1. "dog" is loaded at progress 2 and spelled wrong as "dgo",
 * so it drops to progress 1. Both are then due in 25 minutes, and the test waits until the stored
 * copies match. After both words, the over dialog closes the screen. A screen opened with nothing
 * due stays blank when next is pressed.
 */
package com.lv.ydictbetter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.Jobs;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.service.EbbinghausServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 8: due words are spelled and graded; progress and next review time change and are saved. */
@RunWith(RobolectricTestRunner.class)
public class WordReviewJobTest {

	@Test
	public void reviewsDueWords() throws Exception {
		// Starts the review service before the words are added, so it is running when the screen
		// grades them.
		Robolectric.buildService(EbbinghausServer.class).create().startCommand(0, 1);
		Word cat = Jobs.addWords("cat", "a pet that purrs").get(0);
		// dog is due at progress 2, as the data thread loads such a word from the database
		SQLiteDatabase mem = SQLiteDatabase.create(null);
		// The columns match the field list passed to load below, so each value fills the field of
		// the same name.
		mem.execSQL("create table w(en,cn,pnc,del,review,progress,nextReviewTime)");
		// nextReviewTime 0 puts dog's next review in the past, so it is due at once.
		mem.execSQL("insert into w values(?,?,?,?,?,?,?)", new Object[] {"dog", "a pet that barks", "/dog/", "0", "0", 2, 0});
		List<Word> due = SqliteUtil.newQuery("select * from w").setDatabase(mem)
				.load(Word.class, "en,cn,pnc,del,review,progress,nextReviewTime");
		WordDataThread.addWords(due);
		Word dog = due.get(0);

		WordReviewActv actv = Robolectric.buildActivity(WordReviewActv.class).setup().get();
		View review = ((ViewGroup) actv.findViewById(R.id.layout)).getChildAt(0);
		View last = ((ViewGroup) actv.findViewById(R.id.layout)).getChildAt(1);
		TextView paraphrase = review.findViewById(R.id.paraphrase);
		for (int i = 0; i < 2; i++) {
			// The words can come in either order, so the paraphrase decides which one is being
			// asked.
			boolean isCat = paraphrase.getText().toString().contains("purrs");
			long before = System.currentTimeMillis();
			// "dgo" has the right letters in the wrong order, so it counts as a wrong answer.
			for (char c : (isCat ? "cat" : "dgo").toCharArray())
				review.findViewById(R.id.keyboard).findViewWithTag(String.valueOf(c)).performClick();
			review.findViewById(R.id.next).performClick();
			Word w = isCat ? cat : dog;
			// Icon level 0 means remembered and 1 means forgotten.
			assertEquals(isCat ? 0 : 1, ((ImageView) review.findViewById(R.id.ic_remember_forget)).getDrawable().getLevel());
			assertEquals(w.getEn(), ((TextView) review.findViewById(R.id.correctWord)).getText().toString());
			// cat goes from 0 to 1 and dog from 2 to 1, so both end at 1.
			assertEquals(1, w.getProgress());
			long next = w.getNextReviewTime().getTime() - before;
			// Progress 1 is due 25 minutes after grading. `before` is read ahead of the grading,
			// so the gap falls in [25, 26) minutes.
			assertTrue(next >= 25 * 60000 && next < 26 * 60000);
			// Saving happens later, so the test polls until the stored copy has the same progress
			// and time as the one in memory.
			Jobs.until(() -> Jobs.stored(w.getEn()).getProgress() == 1
					&& Jobs.stored(w.getEn()).getNextReviewTime().equals(w.getNextReviewTime()));
			// The second next moves on from the answer, and the graded word appears as the last
			// one.
			review.findViewById(R.id.next).performClick();
			assertEquals(w.getEn(), ((TextView) last.findViewById(R.id.word)).getText().toString());
		}
		// Both due words are done, so the screen shows the review-over dialog.
		Dialog over = ShadowDialog.getLatestDialog();
		assertEquals(actv.getString(R.string.msg_review_over_title), ((TextView) over.findViewById(R.id.title)).getText().toString());
		over.findViewById(R.id.okBtn).performClick();
		assertTrue(actv.isFinishing());

		// opened with nothing due and the message closed by a tap outside, next does nothing
		WordReviewActv none = Robolectric.buildActivity(WordReviewActv.class).setup().get();
		ShadowDialog.getLatestDialog().cancel();
		none.findViewById(R.id.next).performClick();
		assertEquals("", ((TextView) none.findViewById(R.id.correctWord)).getText().toString());
	}
}
