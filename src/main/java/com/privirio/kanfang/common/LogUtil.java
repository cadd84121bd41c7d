/*
 * Builds one logger on top of FileUtil that makes a log folder under the storage root, names crash
 * files by timestamp and writes a throwable's stack traces into them. getInstance must succeed
 * before createCrashLog, whose file is then passed to writeCrashInfoToLog.
 */
package com.privirio.kanfang.common;

import com.privirio.kanfang.common.exception.SDNotReadyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Use to record logs. Singleton
 * 
 */
public class LogUtil {
	private static final String logRootPath = "log";
	/**
	 * Second resolution, so two crashes in the same second share a name, and createFile hands back
	 * the existing file, which the later write overwrites.
	 */
	private static final String timePattern = "yyyyMMddHHmmss";

	private static LogUtil instance = null;
	private static boolean isLogInitialized = false;
	private FileUtil fileUtil;
	private File logRoot;
	private SimpleDateFormat dateFormatter;

	/**
	 * LogUtil constructor, cannot be used out of this Class
	 * 
	 */
	private LogUtil() throws SDNotReadyException {
		fileUtil = FileUtil.getInstance();

		// When FileUtil could not make its root, the instance is still cached, so every later
		// getInstance returns null without retrying.
		if (fileUtil == null) {
			isLogInitialized = false;
			return;
		}

		logRoot = fileUtil.createFolder(logRootPath);
		dateFormatter = new SimpleDateFormat(timePattern, Locale.CHINA);
		isLogInitialized = true;
	}

	/**
	 * LogUtil instance getter
	 * 
	 * @return a LogUtil object, or null if logging could not be initialized
	 */
	public static LogUtil getInstance() throws SDNotReadyException {
		if (instance == null)
			instance = new LogUtil();

		return (!isLogInitialized) ? null : instance;
	}

	/**
	 * create a crash log file named with crash_timestamp.log
	 * 
	 * @return file object
	 */
	public File createCrashLog() throws SDNotReadyException {
		String fileName = "";
		fileName += "crash_";
		fileName += dateFormatter.format(new Date(System.currentTimeMillis()));
		fileName += ".log";

		// create log file
		return fileUtil.createFile(logRoot, fileName);
	}

	/**
	 * write down crash information to log file
	 * 
	 * @param ex
	 *            Throwable exception
	 * @param log
	 *            file object to store crash info
	 * @return true if successfully done
	 */
	public boolean writeCrashInfoToLog(Throwable ex, File log) {
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer, true);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		// printStackTrace already prints the Caused by sections, so this loop adds each cause's
		// trace a second time.
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		String logBuffer = writer.toString();

		boolean result = true;
		try {
			// The boolean from writeFile is ignored; only its exceptions turn the result false.
			fileUtil.writeFile(log, logBuffer);
		} catch (FileNotFoundException | SDNotReadyException e) {
			result = false;
		}
		return result;
	}
}
