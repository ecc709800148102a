/*
 * Checks the lock-screen quiz of each type from 1 to 4 on four words and one group. With the
 * screen not interactive, a screen-off broadcast shows one overlay holding that type's quiz as the
 * visible child. The test answers the quiz and waits for the overlay to leave. Type 0, and a group
 * type with no group, show nothing. A phone state change removes an overlay that is up.
 */
package com.lv.ydictbetter.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.layout.GroupMatchView;
import com.lv.ydictbetter.layout.GroupSpellView;
import com.lv.ydictbetter.layout.WordSpellView;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.ui.MatchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The lock-screen quiz: screen off puts the quiz of the set type over the screen until it is done. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private static final String[][] WORDS = {{"apple", "a fruit"}, {"bee", "an insect"}, {"cat", "a mouser"},
			{"dog", "a pet"}};
	/**
	 * Index type − 1 gives the quiz view expected for types 1 to 4.
	 */
	private static final Class<?>[] QUIZZES = {WordSpellView.class, com.lv.ydictbetter.layout.MatchView.class,
			GroupSpellView.class, GroupMatchView.class};
	/**
	 * Lets the spelling quizzes get the word to type from the paraphrase on screen.
	 */
	private final Map<String, String> byParaphrase = new HashMap<String, String>();
	private EbbinghausServer service;

	@Test
	public void screenOffAsksTheQuizOfTheTypeUntilItIsDone() throws Exception {
		WordDataThread.waitReady();
		List<Word> words = new ArrayList<Word>();
		for (String[] w : WORDS) {
			words.add(new Word(w[0], w[1], ""));
			byParaphrase.put(w[1], w[0]);
		}
		WordDataThread.addWords(words);
		service = Robolectric.buildService(EbbinghausServer.class).create().startCommand(0, 1).get();
		// The screen is reported as off, as the overlay logic expects.
		shadowOf(service.getSystemService(PowerManager.class)).setIsInteractive(false);

		screenOff(0);
		assertEquals(0, overlays().size());
		// Type 4 needs a group, and none exists yet.
		screenOff(4); // no group yet: nothing to ask
		assertEquals(0, overlays().size());

		tGroup pets = tGroup.create();
		pets.setTitle("pets");
		WordDataThread.addGroup(pets);
		// The group holds "cat" and "dog", so the group quizzes ask two words.
		pets.replaceWords(words.subList(2, 4));
		for (int type = 1; type <= 4; type++) {
			screenOff(type);
			assertEquals(1, overlays().size());
			View overlay = overlays().get(0), quiz = null;
			ViewGroup quizzes = overlay.findViewById(R.id.layout);
			for (int i = 0; i < quizzes.getChildCount(); i++)
				if (quizzes.getChildAt(i).getVisibility() == View.VISIBLE)
					quiz = quizzes.getChildAt(i);
			assertEquals(QUIZZES[type - 1], quiz.getClass());
			answer(overlay, quiz);
			// Answering can remove the overlay later, so the test runs the main looper every 20 ms
			// for up to 5 seconds and then checks.
			for (long end = System.currentTimeMillis() + 5000; !overlays().isEmpty()
					&& System.currentTimeMillis() < end; Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, overlays().size());
		}

		screenOff(1);
		assertEquals(1, overlays().size());
		// A phone state change takes the overlay down without an answer.
		service.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, overlays().size());
	}

	/**
	 * Sets the quiz type before the broadcast and then runs the looper, so the overlay is up or
	 * not by the time the caller checks.
	 */
	private void screenOff(int type) {
		SqliteUtil.setLockScreenType(type);
		service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<View> overlays() {
		return ((ShadowWindowManagerImpl) shadowOf(service.getSystemService(WindowManager.class))).getViews();
	}

	/** Pairs the cells of a match quiz, or spells the asked words on the quiz's keyboard. */
	private void answer(View overlay, View quiz) {
		// Match quizzes answer through their cells. The two cells that return the same word make a
		// pair: the first is stored, and the second clicks both. With no cells the quiz is a
		// spelling one and the loop below types instead.
		List<MatchView> cells = new ArrayList<MatchView>();
		collect(quiz, cells);
		Map<Word, MatchView> firsts = new HashMap<Word, MatchView>();
		for (MatchView cell : cells) {
			MatchView first = firsts.put(cell.getWord(), cell);
			if (first != null) {
				first.performClick();
				cell.performClick();
			}
		}
		// Types the asked word once per round while the overlay stays attached. Two rounds cover a
		// two-word group, and the limit of 5 ends a quiz that never closes.
		for (int i = 0; cells.isEmpty() && overlay.isAttachedToWindow() && i < 5; i++) {
			String word = byParaphrase.get(((TextView) quiz.findViewById(R.id.paraphrase)).getText().toString());
			for (char c : word.toCharArray())
				quiz.findViewById(R.id.keyboard).findViewWithTag(String.valueOf(c)).performClick();
		}
	}

	/**
	 * Walks the view tree depth first and takes MatchView nodes without looking inside them.
	 */
	private static void collect(View view, List<MatchView> cells) {
		if (view instanceof MatchView)
			cells.add((MatchView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), cells);
	}
}
