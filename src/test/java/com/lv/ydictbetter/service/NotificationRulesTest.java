/*
 * Checks when the review service posts notification 1 for due words and notification 2 for due
 * groups, and when it cancels them. Deleted words and groups are not counted, and neither are
 * groups with no words. Advancing an item takes it off the count, and a count of zero cancels the
 * notification.
 */
package com.lv.ydictbetter.service;

import static com.lv.ydictbetter.Jobs.due;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

/** When the review service posts the "N words" / "N groups" notifications and when it cancels them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationRulesTest {

	private EbbinghausServer service;
	private ShadowNotificationManager notifications;

	@Before
	public void createService() {
		Application app = RuntimeEnvironment.getApplication();
		SqliteUtil.loadSettings(app.getSharedPreferences("YDictBetter.ini", Context.MODE_PRIVATE));
		service = Robolectric.buildService(EbbinghausServer.class).create().get();
		notifications = shadowOf(service.getSystemService(NotificationManager.class));
	}

	/**
	 * Returns null when no notification with that id is posted.
	 */
	private String title(int id) {
		Notification n = notifications.getNotification(id);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}


	@Test
	public void wordsCountWhenLiveAndDueUntilReviewed() {
		Word apple = new Word("apple", "a fruit", ""), bee = new Word("bee", "an insect", "");
		Word cat = new Word("cat", "an animal", "");
		cat.setDel(true);
		WordDataThread.addWords(Arrays.asList(apple, bee, cat));
		service.refreshNotification();
		// cat is deleted, so only apple and bee count.
		assertEquals("2" + service.getString(R.string.notify_words_title), title(1));
		apple.advance();
		service.refreshNotification();
		assertEquals("1" + service.getString(R.string.notify_words_title), title(1));
		bee.advance();
		service.refreshNotification();
		// At zero the notification is cancelled and not posted as "0".
		assertNull(title(1));
	}

	@Test
	public void groupsCountWhenLiveDueAndHoldingWords() throws Exception {
		Word dog = new Word("dog", "a pet", "");
		dog.advance(); // reviewed, so no word notification gets in the way
		WordDataThread.addWords(Arrays.asList(dog));
		// All three groups are due. empty holds no words and gone is deleted below, so only pets
		// counts.
		tGroup empty = tGroup.create(), pets = tGroup.create(), gone = tGroup.create();
		for (tGroup group : Arrays.asList(empty, pets, gone)) {
			group.setTitle("pets");
			WordDataThread.addGroup(group);
			if (group != empty)
				group.replaceWords(Arrays.asList(dog));
			due(group);
		}
		gone.setDel(true);
		service.refreshNotification();
		assertEquals("1" + service.getString(R.string.notify_groups_title), title(2));
		pets.advance();
		service.refreshNotification();
		// After pets advances no group is due, so notification 2 is cancelled.
		assertNull(title(2));
	}
}
