/*
 * strip("--a-b--", "-") gives "a-b": only the two ends are trimmed, and text made only of those
 * characters becomes the empty string.
 */
package unnamed;

/**
 * Small text helpers.
 */
public final class TextUtil {

	/**
	 * The text without any of the given characters at its start and end.
	 */
	public static String strip(String text, String chars) {
		int start = 0, end = text.length();
		while (start < end && chars.indexOf(text.charAt(start)) >= 0)
			start++;
		while (end > start && chars.indexOf(text.charAt(end - 1)) >= 0)
			end--;
		return text.substring(start, end);
	}

}
