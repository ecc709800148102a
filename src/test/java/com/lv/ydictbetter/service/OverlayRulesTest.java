/*
 * Checks when the lock-screen overlay is added to the window manager and when it is removed. Each
 * test starts with quiz type 1, the screen off and the word "apple" in store. The overlay is added
 * only while the screen is off and no call is ringing or active. A repeated screen-off adds no
 * second overlay, and a phone state change removes it. The keyguard is disabled only when an
 * overlay was shown.
 */
package com.lv.ydictbetter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

/** When the lock-screen overlay goes on the window manager and when it leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverlayRulesTest {

	private EbbinghausServer service;

	@Before
	public void createService() {
		Application app = RuntimeEnvironment.getApplication();
		SqliteUtil.loadSettings(app.getSharedPreferences("YDictBetter.ini", Context.MODE_PRIVATE));
		// Adds "apple" only when the store lacks it, so running the setup again adds no copy.
		if (WordDataThread.lookupWord("apple") == null)
			WordDataThread.addWords(Arrays.asList(new Word("apple", "a fruit", "")));
		service = Robolectric.buildService(EbbinghausServer.class).create().get();
		SqliteUtil.setLockScreenType(1);
		// Type 1 with the screen off lets a screen-off or refresh show the overlay.
		screenOn(false);
	}

	@After
	public void removeOverlay() {
		// Removes any overlay, so the next test starts with an empty window manager.
		service.unLockScreen();
	}

	private void screenOn(boolean on) {
		shadowOf(service.getSystemService(PowerManager.class)).setIsInteractive(on);
	}

	private void callState(int state) {
		shadowOf(service.getSystemService(TelephonyManager.class)).setCallState(state);
	}

	private void broadcast(String action) {
		service.sendBroadcast(new Intent(action));
		// Runs the receiver work posted to the main looper before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<View> overlays() {
		return ((ShadowWindowManagerImpl) shadowOf(service.getSystemService(WindowManager.class))).getViews();
	}

	@Test
	public void screenOffShowsTheOverlayOnceAndAPhoneStateChangeRemovesIt() {
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(1, overlays().size());
		// A second screen-off while the overlay is up adds no second view.
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(1, overlays().size());
		broadcast(Intent.ACTION_SCREEN_ON);
		// The keyguard lock is disabled once the screen comes on with the overlay shown.
		assertFalse(shadowOf(service.keyguardLock).isEnabled());
		broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		assertEquals(0, overlays().size());
	}

	@Test
	public void typeZeroShowsNoOverlay() {
		SqliteUtil.setLockScreenType(0);
		broadcast(Intent.ACTION_SCREEN_OFF);
		// A refresh at type 0 shows no overlay either.
		service.refreshNotification();
		assertEquals(0, overlays().size());
	}

	@Test
	public void refreshShowsTheOverlayOnlyWhileTheScreenIsOffAndNoCallIsOn() {
		screenOn(true);
		service.refreshNotification();
		assertEquals(0, overlays().size());
		screenOn(false);
		// Ringing blocks the overlay even with the screen off.
		callState(TelephonyManager.CALL_STATE_RINGING);
		service.refreshNotification();
		assertEquals(0, overlays().size());
		callState(TelephonyManager.CALL_STATE_IDLE);
		service.refreshNotification();
		assertEquals(1, overlays().size());
		screenOn(true);
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		// A refresh with the screen on and a call off-hook removes the overlay shown above.
		service.refreshNotification();
		assertEquals(0, overlays().size());
	}

	@Test
	public void nothingToAskRemovesTheOverlayAtOnceAndLeavesTheKeyguard() {
		// Type 3 needs a group and none is stored here, so there is nothing to ask.
		SqliteUtil.setLockScreenType(3); // no group here
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(0, overlays().size());
		broadcast(Intent.ACTION_SCREEN_ON);
		// With no overlay shown, the keyguard stays enabled.
		assertTrue(shadowOf(service.keyguardLock).isEnabled());
	}
}
