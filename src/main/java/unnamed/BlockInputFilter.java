package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

final class BlockInputFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Typing, pasting and deleting all get the replaced text put back, so the content cannot
		// change.
		return dest.subSequence(dstart, dend);
	}
}
