package com.privirio.kanfang.common;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// uncaught exceptions are ignored
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}

}
