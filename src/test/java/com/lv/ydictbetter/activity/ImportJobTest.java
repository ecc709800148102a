/*
 * Runs the Import screen twice, first with no notes file and then after writing an SQLite notes
 * database at the notes path. Each run checks the message, the buttons, the progress bar, the
 * words in WordDataThread and the stored words. It then checks SqliteUtil.copyFile on the notes
 * folder and reads DictImporter's wait through its thread state. The existing apple and kiwi rows
 * let the second import show that it replaces fields instead of adding copies.
 */
package com.lv.ydictbetter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.Jobs;
import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.DictImporter;

/** Job 3: the Import screen's button imports the notes file, or tells that there is none. */
@RunWith(RobolectricTestRunner.class)
public class ImportJobTest {

	@Test
	public void importsNotesFile() throws Exception {
		Jobs.addWords("apple", "old meaning", "kiwi", "a green fruit");
		ImportActv actv = Robolectric.buildActivity(ImportActv.class).setup().get();
		TextView message = actv.findViewById(R.id.import_message);
		String noFile = actv.getString(R.string.import_fail_no_ydict), done = actv.getString(R.string.import_success);

		actv.findViewById(R.id.imptBtn).performClick();
		assertEquals(actv.getString(R.string.importing), message.getText().toString());
		assertFalse(actv.findViewById(R.id.imptBtn).isEnabled());
		Jobs.until(() -> noFile.equals(message.getText().toString()));
		assertTrue(actv.findViewById(R.id.imptBtn).isEnabled());
		ViewGroup progress = actv.findViewById(R.id.progress);
		// The progress bar's second child is its filled part: width 0 after a failed run, and the
		// full bar's width after a good one.
		assertEquals(0, progress.getChildAt(1).getLayoutParams().width);

		File notes = new File(Environment.getExternalStorageDirectory(), actv.getString(R.string.path_yd_db));
		notes.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(notes, null);
		// The lookups below show detail becoming cn and phonetic becoming pnc.
		db.execSQL("create table notes(word, detail, phonetic, rem_status)");
		Object[][] rows = {{"apple", "new meaning", "/apple/", 0}, {"banana", "a fruit", "/banana/", 1},
				{"look up", "search for", "/look up/", 0}, {"kiwi", "a green fruit", "/ki:wi:/", 0}};
		for (Object[] row : rows)
			db.execSQL("insert into notes values(?,?,?,?)", row);
		db.close();

		actv.findViewById(R.id.imptBtn).performClick();
		assertFalse(actv.findViewById(R.id.imptXmlBtn).isEnabled());
		Jobs.until(() -> done.equals(message.getText().toString()));
		assertTrue(actv.findViewById(R.id.imptBtn).isEnabled());
		assertTrue(progress.getWidth() > 0);
		assertEquals(progress.getWidth(), progress.getChildAt(1).getLayoutParams().width);
		assertNotNull(WordDataThread.lookupWord("banana"));
		assertNotNull(WordDataThread.lookupWord("look up"));
		assertEquals("new meaning", WordDataThread.lookupWord("apple").getCn());
		assertEquals("/ki:wi:/", WordDataThread.lookupWord("kiwi").getPnc());
		// The two seeded words plus banana and look up make 4, so the updated apple and kiwi are
		// not duplicated.
		assertEquals(4, WordDataThread.searchWords(0, "").size());
		Jobs.until(() -> Jobs.stored().size() == 4 && "new meaning".equals(Jobs.stored("apple").getCn())
				&& "/ki:wi:/".equals(Jobs.stored("kiwi").getPnc()));
		assertEquals("search for", Jobs.stored("look up").getCn());

		// a folder is copied with its files inside the copy
		File dir = notes.getParentFile(), copy = new File(dir.getParentFile(), "copy");
		assertTrue(SqliteUtil.copyFile(dir, copy));
		assertTrue(new File(copy, notes.getName()).isFile());

		// with auto import off, the end of the 12-hour wait imports nothing after a request
		notes.delete();
		Thread importer = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof DictImporter) importer = t;
		// Interrupting the importer ends its wait early. The sleep lets it leave TIMED_WAITING
		// first, so until sees its next wait and not the old one.
		importer.interrupt();
		Thread.sleep(200);
		Thread waiting = importer;
		Jobs.until(() -> waiting.getState() == Thread.State.TIMED_WAITING);
		// The flag still says the deleted file exists, so the importer did not look at the file
		// again.
		assertTrue(DictImporter.fileExists);
	}
}
