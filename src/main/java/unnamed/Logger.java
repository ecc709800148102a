/*
 * Wraps android.util.Log with one tag and one minimum level, shared across the app in static
 * fields. init resets both, while setLevel and done change them. Every writer goes through write,
 * which drops any message whose priority is below the level; the default level, VERBOSE, lets all
 * of them through.
 */
package unnamed;

import android.util.Log;

/**
 * Writes the app's messages to Android's log, dropping those below the set level (android.util.Log
 * priorities: 3 debug, 4 info, 5 warn, 6 error).
 */
public final class Logger {

	private static final String DEFAULT_TAG = "Logger";
	private static String tag = DEFAULT_TAG;
	private static int level = Log.VERBOSE;

	/** Starts over: default tag, every message written. */
	public static void init() {
		tag = DEFAULT_TAG;
		level = Log.VERBOSE;
	}

	public static void setLevel(int level) {
		Logger.level = level;
	}

	/** Ends the set-up: later messages carry this tag. */
	public static void done(String tag) {
		Logger.tag = tag;
		write(Log.INFO, "Logger ready, level " + level);
	}

	public static void debug(String msg) {
		write(Log.DEBUG, msg);
	}

	public static void log(String msg) {
		write(Log.INFO, msg);
	}

	public static void warn(String msg) {
		write(Log.WARN, msg);
	}

	public static void error(String msg, Exception e) {
		write(Log.ERROR, msg + '\n' + Log.getStackTraceString(e));
	}

	private static void write(int priority, String msg) {
		if (priority >= level)
			Log.println(priority, tag, msg);
	}

}
