/*
 * Reads the os.name property; when it is missing, the empty default gives false.
 */
package unnamed;

/**
 * Tells which operating system the code runs on.
 */
public final class OsCheck {

	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

}
