package com.fenridor.android;

/**
 * Runs on its own thread: it waits delayedMs, then passes target, method name and arguments to
 * callOnMainThread.
 */
public final class DelayedCall extends DebugLog {

	private DelayedCall(Object target, String methodName, long delayedMs,
			Object... args) {
		this.target = target;
		this.methodName = methodName;
		this.delayedMs = delayedMs;
		this.args = args;
	}

	private Object target;
	private String methodName;
	private long delayedMs;
	private Object[] args;

	public static void schedule(Object target, String methodName,
			long delayedMs, Object... args) {
		new DelayedCall(target, methodName, delayedMs, args).start();
	}

	@Override
	public final void run() {
		try {
			// An interrupt during the wait skips the call entirely.
			sleep(delayedMs);
			callOnMainThread(target, methodName, args);
		} catch (InterruptedException e) {}
	}

}
