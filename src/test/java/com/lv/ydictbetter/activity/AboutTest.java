/*
 * Opens AboutActv and checks its title and guide button. It then clicks the button and follows the
 * started intent into GuideActv, whose WebView must have loaded the guide page from the app's
 * assets. The same asset must open and contain HTML.
 */
package com.lv.ydictbetter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lv.ydictbetter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About shows its page; its guide button opens the guide page shipped with the app. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutOpensTheShippedGuide() throws Exception {
		AboutActv about = Robolectric.buildActivity(AboutActv.class).setup().get();
		TextView title = about.findViewById(R.id.title);
		assertEquals(about.getString(R.string.title_about), title.getText().toString());
		assertTrue(about.findViewById(R.id.guide).isShown());

		about.findViewById(R.id.guide).performClick();
		// Robolectric records started activities instead of launching them, so the intent is read
		// back here and used to build GuideActv.
		Intent started = shadowOf(about).getNextStartedActivity();
		assertEquals(GuideActv.class.getName(), started.getComponent().getClassName());
		GuideActv guide = Robolectric.buildActivity(GuideActv.class, started).setup().get();
		WebView web = guide.findViewById(R.id.web);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/guide.html", url);
		String page = new String(guide.getAssets().open("guide.html").readAllBytes(), "UTF-8");
		assertTrue(page.contains("<html"));
	}
}
