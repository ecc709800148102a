/*
 * Static helpers for the screens: highlighting how far typed input matches a word, blanking a word
 * in text, finding by binary search where a letter falls in sorted word and group lists, showing
 * dialogs and toasts, and starting activities. launchWithExtra hands an object to the next
 * activity through an in-memory map. It stores the object under a random UUID sent as the extra,
 * and takePending returns the object and removes it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.ui.ConfirmDialog;
import com.fenridor.android.SqliteUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public final class UiHelper {

	/**
	 * Must be assigned before playOnVolumeKey is called.
	 */
	public static MediaPlayer player;
	/**
	 * One filter array of each kind is shared by every EditText passed to applyInputFilter.
	 */
	private static InputFilter[] passFilters = new InputFilter[1];
	private static InputFilter[] blockFilters = new InputFilter[1];

	static {
		passFilters[0] = new PassThroughFilter();
		blockFilters[0] = new BlockInputFilter();
	}

	/**
	 * Returns the length of the case-insensitive common prefix, or one more when the whole input
	 * matches so the trailing underscore is skipped. Input "ap" with target "apple" gives 3; input
	 * "ax" gives 1.
	 */
	private static int matchLength(StringBuilder input, String target) {
		char[] c1 = input.toString().toLowerCase().toCharArray();
		char[] c2 = target.toLowerCase().toCharArray();
		int len = 0;
		for (len = 0; len < Math.min(c1.length, c2.length); len++)
			if (c1[len] != c2[len])
				break;
		if (len == c1.length)
			return len + 1;
		return len;
	}

	public static SpannableString highlightMatch(StringBuilder input,
			String target, int colour) {
		// The underscore acts as a cursor, and the span colours from the first mismatch to the
		// end. "apple" against "app" colours "le_", and a full match gives an empty range.
		SpannableString text = new SpannableString(input.toString() + "_");
		text.setSpan(new ForegroundColorSpan(colour), matchLength(input, target),
				input.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	public static String replaceIgnoreCase(String cnWord, String target) {
		String orig = cnWord.toLowerCase();
		target = target.toLowerCase();
		int index;
		// The lowercase copy is rebuilt after each replacement so its indexes stay aligned with
		// cnWord; "Apple pie" with "apple" gives "_____ pie".
		while ((index = orig.indexOf(target)) >= 0) {
			cnWord = cnWord.substring(0, index)
					+ "_____"
					+ cnWord.substring(index + target.length(),
							cnWord.length());
			orig = cnWord.toLowerCase();
		}
		return cnWord;
	}

	public static void playOnVolumeKey(int keyCode) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				&& !player.isPlaying()) {
			player.start();
		}

	}

	public static void applyInputFilter(EditText view, boolean pass) {
		view.setFilters((pass ? passFilters : blockFilters));
	}

	/**
	 * Every name is followed by a comma, so a and b give "a,b," and an empty list gives an empty
	 * string.
	 */
	public static final String joinWordNames(List<Word> words) {
		StringBuilder sb = new StringBuilder();
		for (Word w : words)
			sb.append(w.getEn()).append(',');
		return sb.toString();
	}

	private static Map<String, Object> pendingExtras = new HashMap<String, Object>();

	public static final void launchWithExtra(final Context context,
			Class<?> targetCls, String extraKey, Object extraVal) {
		Intent i = new Intent(context, targetCls);
		// A random key keeps objects from different launches apart. The target activity reads the
		// string extra and calls takePending with it.
		String uuid = UUID.randomUUID().toString();
		pendingExtras.put(uuid, extraVal);
		i.putExtra(extraKey, uuid);
		context.startActivity(i);
	}

	public static final void launchActivity(final Context context,
			Class<?> targetCls) {
		Intent i = new Intent(context, targetCls);
		context.startActivity(i);
	}

	/**
	 * Keeps runs of characters whose charWidth is 4, with a comma between runs. The input is
	 * returned unchanged when no such character is found.
	 */
	public static String extractLetters(String text) {
		StringBuilder sb = new StringBuilder();

		boolean lastIsLetter = false;
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (SqliteUtil.charWidth(c[i]) == 4) {
				sb.append(c[i]);
				lastIsLetter = true;
			} else if (lastIsLetter) {
				sb.append(',');
				lastIsLetter = false;
			}
		}
		String letters = sb.toString();
		letters = TextUtil.strip(letters, ",");
		return SqliteUtil.isNullOrEmpty(letters) ? text : letters;
	}

	public static int findWordIndex(List<Word> words, char letter) {
		if (words.size() == 0)
			return 0;
		int low = 0;
		int high = words.size() - 1;
		int mid;
		String wd = String.valueOf(letter).toUpperCase();
		// The list must be sorted by English word. A one-letter string equals a word only when the
		// word is that letter, so most searches end with low at the first word not before the
		// letter. For Apple, Banana, Cat and 'b': mid 1 compares "B" with "BANANA" and moves high
		// to 0, then mid 0 moves low to 1, giving Banana.
		while (low <= high) {
			mid = low + (high - low) / 2;
			int x = wd.compareTo(words.get(mid).getEn().toUpperCase());
			if (x == 0) {
				// On a case-insensitive tie the original case decides, so the search moves left of
				// a lower-case one-letter word such as "b".
				x = wd.compareTo(words.get(mid).getEn());
			}
			if (x == 0)
				return mid;
			else if (x < 0)
				high = mid - 1;
			else
				low = mid + 1;
		}
		return low;
	}

	public static int findGroupIndex(List<tGroup> groups, char letter) {
		if (groups.size() == 0)
			return 0;
		int low = 0;
		int high = groups.size() - 1;
		int mid;
		String wd = String.valueOf(letter).toUpperCase();
		while (low <= high) {
			mid = low + (high - low) / 2;
			// Pinyin is compared as stored, without uppercasing, so the group list must be sorted
			// by that value.
			int x = wd.compareTo(groups.get(mid).getPinyin());
			if (x == 0)
				return mid;
			else if (x < 0)
				high = mid - 1;
			else
				low = mid + 1;
		}
		return low;
	}

	public static final void showReviewOver(Context context) {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.titleView.setText(context.getResources().getString(
				R.string.msg_review_over_title));
		dialog.collapseCancel();
		dialog.setKeyConsumed(true);
		// The cast requires an Activity; pressing OK closes the dialog and finishes that activity.
		dialog.okButton.setOnClickListener(new DismissClickListener(
				(Activity) context, dialog));

		TextView msg = new TextView(context);
		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConfirmDialog.contentTextSize);
		msg.setText(context.getResources().getString(R.string.msg_review_over));
		dialog.wrap.addView(msg);
		dialog.show();
	}

	public static final void showGroupMarkToast(Context context,
			final tGroup group) {
		StringBuilder msg = new StringBuilder();
		Resources r = context.getResources();
		// The mark texts are used when the group is flagged deleted and the unmark texts
		// otherwise, with the title between prefix and suffix.
		if (group.isDel())
			msg.append(r.getString(R.string.msg_mark_group_disappear_prefix))
					.append(group.getTitle())
					.append(" ")
					.append(r.getString(R.string.msg_mark_group_disappear_suffix));
		else
			msg.append(r.getString(R.string.msg_unmark_group_disappear_prefix))
					.append(group.getTitle())
					.append(" ")
					.append(r.getString(R.string.msg_unmark_group_disappear_suffix));
		Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
	}

	public static final void showWordMarkToast(Context context, final Word w) {
		StringBuilder msg = new StringBuilder();
		Resources r = context.getResources();
		if (w.isDel())
			msg.append(r.getString(R.string.msg_mark_word_disappear_prefix))
					.append(w.getEn())
					.append(" ")
					.append(r.getString(R.string.msg_mark_word_disappear_suffix));
		else
			msg.append(r.getString(R.string.msg_unmark_word_disappear_prefix))
					.append(w.getEn())
					.append(" ")
					.append(r.getString(R.string.msg_unmark_word_disappear_suffix));
		Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
	}

	public static final void showNoGroupAlert(Context context) {
		final ConfirmDialog dialog = new ConfirmDialog(context);

		dialog.titleView.setText(context.getResources().getString(
				R.string.alert_title_caution));
		dialog.okButton.setOnClickListener(new DismissClickListener(
				(Activity) context, dialog));
		dialog.collapseCancel();
		dialog.showErrorIcon();
		TextView msg = new TextView(context);
		msg.setText(context.getResources().getString(
				R.string.msg_no_word_group_found_for_test));

		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConfirmDialog.contentTextSize);
		dialog.wrap.addView(msg);
		dialog.setKeyConsumed(true);
		dialog.show();

	}

	public static final void showMessage(Context context, String title,
			String msg) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.titleView.setText(title);
		dialog.collapseCancel();

		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConfirmDialog.contentTextSize);
		dialog.wrap.addView(tv);
		dialog.show();
	}

	/**
	 * Removing the entry means each object can be taken once; a repeated or unknown key gives
	 * null.
	 */
	public static Object takePending(String key) {
		return pendingExtras.remove(key);
	}

}
