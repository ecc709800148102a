/*
 * Starts the data thread and EbbinghausServer, then checks HomeActv in three parts. Every entry
 * opens a screen whose top bar title matches the entry's text. The autoplay button saves its state
 * to YDictBetter.ini and keeps it across a new start. Back needs two presses to leave.
 */
package com.lv.ydictbetter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.service.EbbinghausServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen after the app's start: its nine entries, the autoplay button and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The nine home entries, each expected to start a screen with a shown top bar.
	 */
	private static final int[] ENTRIES = {R.id.guide_word_explore, R.id.guide_word_spell, R.id.guide_word_match,
			R.id.guide_group_explore, R.id.guide_group_spell, R.id.guide_group_match,
			R.id.guide_other_settings, R.id.guide_other_import, R.id.guide_other_about};

	@SuppressWarnings("unchecked")
	@Test
	public void entriesAutoplayAndBack() throws Exception {
		WordDataThread.waitReady();
		Robolectric.buildService(EbbinghausServer.class).create().startCommand(0, 1);
		HomeActv home = Robolectric.buildActivity(HomeActv.class).setup().get();
		for (int entry : ENTRIES) {
			TextView button = home.findViewById(entry);
			button.performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			// The screen class is read from the started intent, so one loop covers every entry,
			// and this cast is why unchecked warnings are suppressed.
			Class<Activity> screen = (Class<Activity>) Class.forName(started.getComponent().getClassName());
			View bar = Robolectric.buildActivity(screen, started).setup().get().findViewById(R.id.top_bar);
			assertTrue(bar.isShown());
			assertEquals(button.getText().toString(), ((TextView) bar.findViewById(R.id.title)).getText().toString());
		}

		SharedPreferences ini = home.getSharedPreferences("YDictBetter.ini", Context.MODE_PRIVATE);
		home.findViewById(R.id.autoplay).performClick();
		assertEquals(home.getString(R.string.msg_autoplay_on), ShadowToast.getTextOfLatestToast());
		// Icon level 0 marks autoplay on and level 1 marks it off.
		assertEquals(0, ((ImageView) home.findViewById(R.id.ic_autoplay)).getDrawable().getLevel());
		// a new start loads the settings from the same file
		SqliteUtil.loadSettings(ini);
		home = Robolectric.buildActivity(HomeActv.class).setup().get();
		ImageView icon = home.findViewById(R.id.ic_autoplay);
		// The second HomeActv must still show level 0 after the settings are loaded back from the
		// file.
		assertEquals(0, icon.getDrawable().getLevel());
		home.findViewById(R.id.autoplay).performClick();
		assertEquals(home.getString(R.string.msg_autoplay_off), ShadowToast.getTextOfLatestToast());
		assertEquals(1, icon.getDrawable().getLevel());
		// The default of true means only a stored false passes.
		assertFalse(ini.getBoolean("autoPlay", true));

		// The first Back only warns, and the second one finishes the screen.
		back(home);
		assertEquals(home.getString(R.string.msg_press_back_again), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}

	/**
	 * Sends a full press, down then up, as a real key press would.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
