/*
 * A Robolectric smoke test of start-up. It checks that the Application instance exists, runs the
 * review service through create and one start command, and opens HomeActv through setup. It then
 * checks that all nine home entries are shown and draws the decor view into a 480 by 800 bitmap
 * saved as PNG. Native graphics mode makes the bitmap hold real rendered pixels.
 */
package com.lv.ydictbetter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lv.ydictbetter.activity.HomeActv;
import com.lv.ydictbetter.service.EbbinghausServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: Android's part and no more. The host creates the Application
 * from the manifest; this creates and starts the review service that the Application binds and
 * starts, opens the launcher activity, and saves the home screen to target/home.png.
 * Run alone with: mvn -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	private static final int[] ENTRIES = {R.id.guide_word_explore, R.id.guide_word_spell, R.id.guide_word_match,
			R.id.guide_group_explore, R.id.guide_group_spell, R.id.guide_group_match,
			R.id.guide_other_settings, R.id.guide_other_import, R.id.guide_other_about};

	@Test
	public void startOpensHomeScreen() throws Exception {
		assertNotNull(YDictBetter.getInstance());
		// Flags 0 and start id 1, as the first start of a service gets.
		Robolectric.buildService(EbbinghausServer.class).create().startCommand(0, 1);
		assertNotNull(EbbinghausServer.getInstance());
		HomeActv home = Robolectric.buildActivity(HomeActv.class).setup().get();

		View root = home.getWindow().getDecorView();
		for (int id : ENTRIES) {
			View entry = root.findViewById(id);
			assertTrue(entry.isShown());
		}
		// The decor view is measured and laid out at exactly the bitmap's size, so draw fills the
		// whole bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails if the target
		// directory does not exist.
		File png = new File("target/home.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen: " + png);
	}
}
