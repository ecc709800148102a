/*
 * InputFilter that returns null, which accepts every edit unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

final class PassThroughFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return null;
	}
}
