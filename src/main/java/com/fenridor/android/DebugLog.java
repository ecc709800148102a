package com.fenridor.android;

/**
 * All calls share the single LogHelper created when the class loads.
 */
public class DebugLog extends Thread {

	private static LogHelper logger;

	static {
			logger = new LogHelper();
	}

	/**
	 * Tag, format and arguments go to LogHelper.logi unchanged.
	 */
	public static void log(Object tag, String fmt, Object... args) {
		logger.logi(tag, fmt, args);
	}

}
