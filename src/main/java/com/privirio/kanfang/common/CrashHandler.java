/*
 * Uncaught-exception handler that hands each crash to the default handler captured when it was
 * constructed, and prints the stack trace when there was none.
 */
package com.privirio.kanfang.common;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// the handler that was in place before this one, which reports the exception and ends the app
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

}
