/*
 * Wraps android.util.Log behind a static threshold, LEVEL. Each message is suffixed with the
 * caller's "(File.java:line)" location, taken from a fresh stack trace. Every level has a form
 * with a tag and a form with a fixed tag, and null messages are dropped. The error methods add the
 * suffix only when the message lacks either parenthesis. printStackTrace relies on this, since it
 * feeds each stack frame through e and frame strings normally already hold their own location.
 */
package com.privirio.kanfang.passenger;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本Logg类，除了具有Android自带的log输出工具的各项功能外，还可方便地输出含有行号的日志，可方便地在Android Studio中交互，单击查看语句。
 *
 */
public class Logg {
	/**
	 * Compared against each method's rank. For example, 3 keeps i, w and e and drops v and d,
	 * while 0 silences every method.
	 */
	private static int LEVEL = 5;
	//VERBOSE--5；DEBUG--4；INFO--3；WARN--2；ERROR--1；ASSERT--0

	public static  String GetTimeString() {
		// A new formatter is built on each call, giving eight date digits, a space and six time
		// digits in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.getDefault());
		return sdf.format(new Date());
	}

	public static void v(String tag, String msg) {
		if (LEVEL >= 5 && msg != null) {
			// Frame 0 is this method itself, so frame 1 is the code that called it, whose file and
			// line are appended.
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer().append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")");
			Log.v(tag, msg.concat(lineInfo.toString()));
		}
	}
	public static void v(String msg) {
		if (LEVEL >= 5 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer().append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")");
			Log.v("verbose", msg.concat(lineInfo.toString()));
		}
	}
	public static void d(String tag, String msg) {
		if (LEVEL >= 4 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer().append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")");
			Log.d(tag, msg.concat(lineInfo.toString()));
		}
	}
	public static void d(String msg) {
		if (LEVEL >= 4 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer().append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")");
			Log.d("debug", msg.concat(lineInfo.toString()));
		}
	}
	public static void i(String tag, String msg) {
		if (LEVEL >= 3 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer().append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")");
			Log.i(tag, msg.concat(lineInfo.toString()));
		}
	}
	public static void i(String msg) {
		if (LEVEL >= 3 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer().append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")");
			Log.i("info", msg.concat(lineInfo.toString()));
		}
	}
	public static void w(String tag, String msg) {
		if (LEVEL >= 2 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer().append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")");
			Log.w(tag, msg.concat(lineInfo.toString()));
		}
	}
	public static void w(String msg) {
		if (LEVEL >= 2 && msg != null) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			StringBuffer lineInfo = new StringBuffer().append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")");
			Log.w("warning", msg.concat(lineInfo.toString()));
		}
	}
	public static void e(String tag, String msg) {
		if (LEVEL >= 1 && msg != null) {
			// The suffix is skipped only when both "(" and ")" appear anywhere in the message. So
			// "x (y)" is logged unchanged, while "x (y" still gets the location.
			if (!msg.contains("(") || !msg.contains(")")) {
				StackTraceElement ste = new Throwable().getStackTrace()[1];
				StringBuffer lineInfo = new StringBuffer().append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")");
				msg = msg.concat(lineInfo.toString());
			}
			Log.e(tag, msg);
		}
	}
	public static void e(String msg) {
		if (LEVEL >= 1 && msg != null) {
			if (!msg.contains("(") || !msg.contains(")")) {
				StackTraceElement ste = new Throwable().getStackTrace()[1];
				StringBuffer lineInfo = new StringBuffer().append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")");
				msg = msg.concat(lineInfo.toString());
			}
			Log.e("error", msg);
		}
	}
	public static void printStackTrace(String tag, Exception e) {
		// The exception is written once to standard error and then again through e. Its toString
		// line may gain a location suffix, while frame lines normally keep their own.
		e.printStackTrace();
		e(tag, e.toString());
		StackTraceElement[] stl = e.getStackTrace();
		// Each frame is logged as a separate entry, indented by four spaces, in the order
		// getStackTrace returns them.
		for (StackTraceElement aStl : stl) {
			e(tag, "    " + aStl.toString());
		}
	}
}
