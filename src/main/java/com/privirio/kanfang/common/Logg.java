/*
 * Writes messages to the Android log at five severities. Each call passes only if a fixed
 * threshold allows it, and most calls append the caller's file and line, as in "(Main.java:42)".
 * Every level has a form with a caller-chosen tag and a form with a fixed tag for that level. Null
 * messages are dropped silently. printStackTrace sends an exception through the error path, and
 * GetTimeString gives a compact timestamp.
 */
package com.privirio.kanfang.common;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logg {

	/**
	 * Each call has a rank: verbose 5, debug 4, info 3, warning 2, error 1. A call is written only
	 * when LEVEL is at least its rank, so 5 lets everything through, 3 passes only i, w and e, and
	 * 0 silences them all.
	 */
	private static int LEVEL = 5;

	/**
	 * A new formatter is built on every call, and it gives an eight-digit date, a space and a
	 * six-digit time in the default locale and time zone.
	 */
	public static String GetTimeString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss",
				Locale.getDefault());
		return sdf.format(new Date());
	}

	public static void v(String tag, String msg) {
		if (LEVEL >= 5 && msg != null) {
			// Index 0 of a new Throwable's trace is this method itself, so index 1 is its direct
			// caller. Every method below does the same lookup, so calling them through a wrapper
			// would report the wrapper's line instead.
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer();
			lineInfo.append("(").append(ste.getFileName()).append(":")
					.append(ste.getLineNumber()).append(")");
			Log.v(tag, msg + lineInfo.toString());
		}
	}

	public static void v(String msg) {
		if (LEVEL >= 5 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer();
			lineInfo.append("(").append(ste.getFileName()).append(":")
					.append(ste.getLineNumber()).append(")");
			Log.v("verbose", msg + lineInfo.toString());
		}
	}

	public static void d(String tag, String msg) {
		if (LEVEL >= 4 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer();
			lineInfo.append("(").append(ste.getFileName()).append(":")
					.append(ste.getLineNumber()).append(")");
			Log.d(tag, msg + lineInfo.toString());
		}
	}

	public static void d(String msg) {
		if (LEVEL >= 4 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer();
			lineInfo.append("(").append(ste.getFileName()).append(":")
					.append(ste.getLineNumber()).append(")");
			Log.d("debug", msg + lineInfo.toString());
		}
	}

	public static void i(String tag, String msg) {
		if (LEVEL >= 3 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer();
			lineInfo.append("(").append(ste.getFileName()).append(":")
					.append(ste.getLineNumber()).append(")");
			Log.i(tag, msg + lineInfo.toString());
		}
	}

	public static void i(String msg) {
		if (LEVEL >= 3 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer();
			lineInfo.append("(").append(ste.getFileName()).append(":")
					.append(ste.getLineNumber()).append(")");
			Log.i("info", msg + lineInfo.toString());
		}
	}

	public static void w(String tag, String msg) {
		if (LEVEL >= 2 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer();
			lineInfo.append("(").append(ste.getFileName()).append(":")
					.append(ste.getLineNumber()).append(")");
			Log.w(tag, msg + lineInfo.toString());
		}
	}

	public static void w(String msg) {
		if (LEVEL >= 2 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer();
			lineInfo.append("(").append(ste.getFileName()).append(":")
					.append(ste.getLineNumber()).append(")");
			Log.w("warning", msg + lineInfo.toString());
		}
	}

	public static void e(String tag, String msg) {
		if (LEVEL >= 1 && msg != null) {
			// The location suffix is skipped when the message already holds both parentheses. For
			// example, "timeout (code 7)" is logged as it stands, and so are frame lines from
			// printStackTrace, which already end in "(File.java:n)".
			if (!msg.contains("(") || !msg.contains(")")) {
				StackTraceElement ste = new Throwable().getStackTrace()[1];
				StringBuffer lineInfo = new StringBuffer();
				lineInfo.append("(").append(ste.getFileName()).append(":")
						.append(ste.getLineNumber()).append(")");
				msg = msg + lineInfo.toString();
			}

			Log.e(tag, msg);
		}
	}

	public static void e(String msg) {
		if (LEVEL >= 1 && msg != null) {
			if (!msg.contains("(") || !msg.contains(")")) {
				StackTraceElement ste = new Throwable().getStackTrace()[1];
				StringBuffer lineInfo = new StringBuffer();
				lineInfo.append("(").append(ste.getFileName()).append(":")
						.append(ste.getLineNumber()).append(")");
				msg = msg + lineInfo.toString();
			}

			Log.e("error", msg);
		}
	}

	public static void printStackTrace(String tag, Exception e) {
		// Standard-error printing happens even at LEVEL 0, while the exception line and the
		// indented line for each frame go through e and obey the threshold.
		e.printStackTrace();
		e(tag, e.toString());
		StackTraceElement[] stl = e.getStackTrace();
		for (StackTraceElement stackTraceElement : stl) {
			e(tag, "    " + stackTraceElement.toString());
		}
	}
}
