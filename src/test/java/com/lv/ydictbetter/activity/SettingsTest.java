/*
 * Sets up one due word and group, starts EbbinghausServer's notification, and opens both review
 * screens. It then presses every toggle on SettingsActv and checks its box and its saved value.
 * For the review switches it also checks the notifications and the open review screens. It ends by
 * cycling the lock-screen type through its five names.
 */
package com.lv.ydictbetter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lv.ydictbetter.Jobs;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.service.EbbinghausServer;
import com.lv.ydictbetter.service.NotificationRulesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

/** The settings screen: nine saved toggles, the lock-screen type, and the review switches' effects. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * ROWS, BOXES and KEYS are parallel: index i gives one toggle's row, its check box, and its
	 * key in YDictBetter.ini.
	 */
	private static final int[] ROWS = {R.id.autoplay, R.id.autoImport, R.id.specifyKeyboard,
			R.id.showPronounceOnSpell, R.id.showLastWordBarOnTest, R.id.simplifyParaphraseOnMatch,
			R.id.replaceWordInParaphrase, R.id.enableWordReview, R.id.enableGroupReview};
	private static final int[] BOXES = {R.id.cbx_autoPlay, R.id.cbx_autoImport, R.id.cbx_specifyKeyboard,
			R.id.cbx_showPronounceOnSpell, R.id.cbx_showLastWordBarOnTest, R.id.cbx_simplifyParaphraseOnMatch,
			R.id.cbx_replaceWordInParaphrase, R.id.cbx_enableWordReview, R.id.cbx_enableGroupReview};
	private static final String[] KEYS = {"autoPlay", "autoImport", "specifyKeyboard", "showPronounceOnSpell",
			"showLastWordBarOnTest", "simplifyParaphraseOnMatch", "replaceWordInParaphrase",
			"enableWordReview", "enableGroupReview"};

	@Test
	public void togglesLockScreenTypeAndReviewSwitches() throws Exception {
		WordDataThread.waitReady();
		WordDataThread.addWords(Arrays.asList(new Word("apple", "a fruit", "")));
		tGroup fruit = tGroup.create();
		fruit.setTitle("fruit");
		WordDataThread.addGroup(fruit);
		fruit.replaceWords(Arrays.asList(WordDataThread.lookupWord("apple")));
		Jobs.due(fruit);
		EbbinghausServer service = Robolectric.buildService(EbbinghausServer.class).create().get();
		service.refreshNotification();
		ShadowNotificationManager notes = shadowOf(service.getSystemService(NotificationManager.class));
		// Notification 1 is present before any change, and the loop expects it gone once word
		// review is switched.
		assertNotNull(notes.getNotification(1));
		Activity wordReview = Robolectric.buildActivity(WordReviewActv.class).setup().get();
		Activity groupReview = Robolectric.buildActivity(GroupReviewActv.class).setup().get();

		SettingsActv settings = Robolectric.buildActivity(SettingsActv.class).setup().get();
		View page = ((ViewGroup) settings.findViewById(R.id.layout)).getChildAt(0);
		SharedPreferences ini = settings.getSharedPreferences("YDictBetter.ini", Context.MODE_PRIVATE);
		for (int i = 0; i < ROWS.length; i++) {
			ImageView box = page.findViewById(BOXES[i]);
			// Box level 1 means on, and each click must flip both the box and the stored value.
			boolean was = box.getDrawable().getLevel() == 1;
			page.findViewById(ROWS[i]).performClick();
			assertEquals(was ? 0 : 1, box.getDrawable().getLevel());
			// The old value is the default, so only a stored new value passes.
			assertEquals(!was, ini.getBoolean(KEYS[i], was));
			// Switching word review removes notification 1 and shows notification 2 for the due
			// group instead. It also closes only the word review screen.
			if (ROWS[i] == R.id.enableWordReview) {
				assertNull(notes.getNotification(1));
				assertNotNull(notes.getNotification(2));
				assertTrue(wordReview.isFinishing());
				assertFalse(groupReview.isFinishing());
			}
		}
		// enableGroupReview is the last toggle, so by now notification 2 is gone and the group
		// review screen is closing too.
		assertNull(notes.getNotification(2));
		assertTrue(groupReview.isFinishing());

		TextView type = page.findViewById(R.id.txt_lockScreenType);
		String[] names = settings.getResources().getStringArray(R.array.settings_lock_screen_type);
		assertEquals(names[0], type.getText().toString());
		// Five presses go once round the five names. Press i shows names[i % 5], so the fifth
		// press wraps to names[0] and stores 0.
		for (int i = 1; i <= 5; i++) {
			page.findViewById(R.id.lockScreenType).performClick();
			assertEquals(names[i % 5], type.getText().toString());
			assertEquals(i % 5, ini.getInt("lockScreenType", -1));
		}
	}
}
