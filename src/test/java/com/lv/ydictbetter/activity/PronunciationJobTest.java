/*
 * Builds a WordVoice.lib zip whose clips hold their own names in capitals, and records what each
 * play puts in temVoice.mp3 through ShadowMediaPlayer's media info. It then checks that play
 * buttons and autoplay give the right clips in order. until waits for the temp file to be gone, so
 * one play ends before the next starts.
 */
package com.lv.ydictbetter.activity;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.lv.ydictbetter.Jobs;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.YDictBetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 17: play buttons and autoplay play the word's clip from WordVoice.lib, a phrase its words' clips. */
@RunWith(RobolectricTestRunner.class)
public class PronunciationJobTest {

	@Test
	public void playsClips() throws Exception {
		File lib = new File(Environment.getExternalStorageDirectory(), "YDictBetter/WordVoice.lib");
		lib.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(lib))) {
			for (String clip : new String[] {"apple", "look", "up"}) {
				zip.putNextEntry(new ZipEntry(clip + ".mp3"));
				// Each clip's bytes are its name in capitals, so a recorded APPLE shows that
				// apple.mp3 was played.
				zip.write(clip.toUpperCase().getBytes());
			}
		}
		File temp = new File(YDictBetter.rootDir, "temVoice.mp3");
		// Synchronized so that adds from the player side and reads in the test see one list.
		List<String> played = Collections.synchronizedList(new ArrayList<String>());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try {
				played.add(new String(Files.readAllBytes(temp.toPath())));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return new ShadowMediaPlayer.MediaInfo(0, 0);
		});
		Jobs.addWords("apple", "a fruit", "look up", "search for");

		WordExploreActv explore = Robolectric.buildActivity(WordExploreActv.class).setup().get();
		ListView list = explore.findViewById(R.id.list);
		list.getChildAt(0).findViewById(R.id.play).performClick();
		Jobs.until(() -> played.size() == 1 && !temp.exists());
		list.getChildAt(1).findViewById(R.id.play).performClick();
		// The phrase look up has no clip of its own and plays LOOK then UP, which makes three
		// plays.
		Jobs.until(() -> played.size() == 3 && !temp.exists());
		assertEquals(Arrays.asList("APPLE", "LOOK", "UP"), played);

		// With autoplay on, a new spell screen plays its first word, apple, at once.
		explore.findViewById(R.id.autoplay).performClick();
		WordSpellActv spell = Robolectric.buildActivity(WordSpellActv.class).setup().get();
		Jobs.until(() -> played.size() == 4 && !temp.exists());
		assertEquals("a fruit", ((TextView) spell.findViewById(R.id.paraphrase)).getText().toString());
		assertEquals("APPLE", played.get(3));
	}
}
