/*
 * Checks the review service's timing once it is started. The first refresh comes at 5 seconds and
 * posts the count of due words. Later refreshes come every 5 minutes and pick up a group that
 * became due in between. Each notification opens its review screen, and when nothing is due both
 * are cancelled. Once the service is destroyed it refreshes no more.
 */
package com.lv.ydictbetter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.lv.ydictbetter.Jobs;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.activity.GroupReviewActv;
import com.lv.ydictbetter.activity.WordReviewActv;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Arrays;

/** The review service of the app's start: due notifications five seconds on, then every five minutes. */
@RunWith(RobolectricTestRunner.class)
public class ReviewServiceTest {

	@Test
	public void postsDueWordsAndGroupsEveryFiveMinutes() throws Exception {
		WordDataThread.waitReady();
		Word apple = new Word("apple", "a fruit", ""), bee = new Word("bee", "an insect", "");
		WordDataThread.addWords(Arrays.asList(apple, bee));
		ServiceController<EbbinghausServer> controller = Robolectric.buildService(EbbinghausServer.class).create().startCommand(0, 1);
		EbbinghausServer service = controller.get();
		ShadowNotificationManager notes = shadowOf(service.getSystemService(NotificationManager.class));
		ShadowLooper looper = shadowOf(Looper.getMainLooper());

		// 4999 ms is just short of the first refresh, and 1 ms more reaches it at exactly 5000 ms.
		looper.idleFor(Duration.ofMillis(4999));
		assertEquals(0, notes.size());
		looper.idleFor(Duration.ofMillis(1));
		assertOpens(service, notes.getNotification(1), "2", R.string.notify_words_title, WordReviewActv.class);

		tGroup fruit = tGroup.create();
		fruit.setTitle("fruit");
		WordDataThread.addGroup(fruit);
		fruit.replaceWords(Arrays.asList(apple, bee));
		// Makes the group due now, but it only shows at the next refresh, 300 seconds after the
		// first.
		Jobs.due(fruit);
		// 299 s brings the clock to 304 s, before the second refresh at 305 s.
		looper.idleFor(Duration.ofSeconds(299));
		assertNull(notes.getNotification(2));
		looper.idleFor(Duration.ofSeconds(1));
		assertOpens(service, notes.getNotification(2), "1", R.string.notify_groups_title, GroupReviewActv.class);

		apple.advance();
		bee.advance();
		fruit.advance();
		// A third refresh at 605 s finds nothing due and cancels both notifications.
		looper.idleFor(Duration.ofSeconds(300));
		assertEquals(0, notes.size());

		// once destroyed, the service refreshes no more
		controller.destroy();
		// A new due word would be counted by a refresh, so an empty list shows that no refresh
		// ran.
		WordDataThread.addWords(Arrays.asList(new Word("cat", "a pet", "")));
		looper.idleFor(Duration.ofSeconds(300));
		assertEquals(0, notes.size());
	}

	/**
	 * Checks that the title is the count followed by the title text. It then sends the content
	 * intent and checks that it starts the given screen, and that the screen opens with its top
	 * bar shown.
	 */
	private static void assertOpens(EbbinghausServer service, Notification note, String count, int title,
			Class<? extends Activity> screen) throws Exception {
		assertEquals(count + service.getString(title), note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		note.contentIntent.send();
		Intent started = shadowOf(service.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(screen, started).setup().get().findViewById(R.id.top_bar).isShown());
	}
}
