/*
 * Encodes true as "1" and false as "0"; parse gives true only for exactly "1", so null or any
 * other text reads false.
 */
package unnamed;

/**
 * The text a boolean is stored as in the database, used alike for column values and where-arguments.
 */
public final class BoolCodec {

	public static String encode(boolean b) {
		return b ? "1" : "0";
	}

	public static boolean parse(String text) {
		return "1".equals(text);
	}

}
