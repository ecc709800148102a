package com.fenridor.android;

/**
 * All calls share the single LogHelper created when the class loads.
 */
public class DebugLog extends Thread {

	private static LogHelper caller;

	static {
			caller = new LogHelper();
	}

	/**
	 * Target, method name and arguments go to LogHelper.callOnMainThread unchanged.
	 */
	public static void callOnMainThread(Object target, String methodName, Object... args) {
		caller.callOnMainThread(target, methodName, args);
	}

}
