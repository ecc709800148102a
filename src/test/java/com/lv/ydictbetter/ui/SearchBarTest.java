/*
 * Checks under Robolectric that the search bar's state button cycles on from a locked state, that
 * typed text is reported with the current state, and that the state-step helper toggles between
 * two states when its flag is false.
 */
package com.lv.ydictbetter.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ImageView;

import com.fenridor.android.SqliteUtil;
import com.lv.ydictbetter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The state cycle of the search bar (live, deleted, all) and of the top bar (live, deleted). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchBarTest {

	@Test
	public void lockedStateCyclesOnAndTextKeepsState() {
		SearchBar bar = new SearchBar(RuntimeEnvironment.getApplication());
		List<String> picks = new ArrayList<String>();
		// Each listener call is recorded as the query followed by the state, so "ab1" means the
		// text ab was sent with state 1.
		bar.setListener((query, state) -> picks.add(query + state));
		bar.lockState(2);
		bar.findViewById(R.id.state).performClick();
		// After lockState(2), the first click moves the state to 0, which shows as the icon's
		// drawable level.
		assertEquals(0, ((ImageView) bar.findViewById(R.id.ic_state)).getDrawable().getLevel());
		bar.findViewById(R.id.state).performClick();
		((EditText) bar.findViewById(R.id.edit)).setText("ab");
		bar.findViewById(R.id.close).performClick();
		assertEquals(List.of("2", "0", "1", "ab1", "1", "1"), picks);

		assertEquals(1, SqliteUtil.nextState(0, false));
		assertEquals(0, SqliteUtil.nextState(1, false));
	}
}
