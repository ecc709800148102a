package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

final class BlockInputFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Insertions become empty, and a deletion gets its removed text put back, so the content
		// cannot change.
		if (source.length() > 0) {
			return "";
		}
		return dest.subSequence(dstart, dend);
	}
}
