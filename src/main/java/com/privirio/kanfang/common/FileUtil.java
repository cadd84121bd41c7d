/*
 * Lazily builds one helper rooted at a UBKanFang folder on external storage, then creates folders,
 * files and text content beneath it. getInstance runs the constructor once to make the root.
 * createFile by path goes through createFolder, and every disk operation except the constructor's
 * first rechecks that storage is mounted.
 */
package com.privirio.kanfang.common;

import android.os.Environment;

import com.privirio.kanfang.common.exception.SDNotReadyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Use to create folders or files. Singleton.
 * 
 */
public class FileUtil {
	private static final String rootFolder = "UBKanFang";

	private static FileUtil instance = null;
	private File root;
	/**
	 * Static so getInstance can report a failed root creation; it is set only in the constructor
	 * and never reset.
	 */
	private static boolean isRootCreated = false;

	private FileUtil() throws SDNotReadyException {
		if (!isSDReady())
			throw new SDNotReadyException();

		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + rootFolder;
		root = new File(rootPath);
		if (!root.exists()) {
			if (root.mkdirs()) {
				isRootCreated = true;
			}
		} else
			isRootCreated = true;
	}

	/**
	 * FileUtil instance getter
	 * 
	 * @return a FileUtil object, or null if the root folder could not be created
	 */
	public static FileUtil getInstance() throws SDNotReadyException {
		// A constructor that throws leaves instance null, so the next call retries; once built,
		// the instance is kept, so a failed mkdirs makes every later call return null.
		if (instance == null)
			instance = new FileUtil();

		return (!isRootCreated) ? null : instance;
	}

	/**
	 * judge if SD card can be accessed
	 * 
	 * @return true if SD card can be accessed
	 */
	public static boolean isSDReady() {
		// A read-only mount reports a state other than MEDIA_MOUNTED, so it counts as not ready.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * create a file in given folder in root
	 * 
	 * @param folderPath
	 *            the path of folder to be created, relative to root
	 * @param fileName
	 *            the name of file to be created, including suffix
	 * @return the Java file object
	 */
	public File createFile(String folderPath, String fileName)
			throws SDNotReadyException {
		return createFile(createFolder(folderPath), fileName);
	}

	/**
	 * create a file in given folder
	 * 
	 * @param folderPath
	 *            the folder to create the file in
	 * @param fileName
	 *            the name of file to be created, including suffix
	 * @return the Java file object, or null if it could not be created
	 */
	public File createFile(File folderPath, String fileName)
			throws SDNotReadyException {
		if (!isSDReady())
			throw new SDNotReadyException();

		File retFile = new File(folderPath, fileName);
		// An existing file is returned as is, with its content untouched; the boolean from
		// createNewFile is ignored, and only an IOException yields null.
		if (!retFile.exists()) {
			try {
				retFile.createNewFile();
			} catch (IOException e) {
				retFile = null;
			}
		}

		return retFile;
	}

	/**
	 * create a folder in root
	 * 
	 * @param folderPath
	 *            the path of folder to be created, relative to root
	 * @return the Java file object
	 */
	public File createFolder(String folderPath) throws SDNotReadyException {
		if (!isSDReady())
			throw new SDNotReadyException();

		File retFile = new File(root, folderPath);
		// The result of mkdirs is ignored, so the returned File may name a folder that does not
		// exist.
		if (!retFile.exists())
			retFile.mkdirs();

		return retFile;
	}

	/**
	 * write text file
	 * 
	 * @param file
	 *            the file to be written
	 * @param buffer
	 *            the text to be written
	 * @return true if done
	 * @throws SDNotReadyException 
	 */
	public boolean writeFile(File file, String buffer)
			throws FileNotFoundException, SDNotReadyException {
		if (!isSDReady())
			throw new SDNotReadyException();

		// Opened outside the try so FileNotFoundException reaches the caller; the stream truncates
		// any existing content, and getBytes uses the platform default charset.
		FileOutputStream fos = new FileOutputStream(file);
		try (fos) {
			fos.write(buffer.getBytes());
			fos.flush();
		} catch (IOException e) {
			// A failure while writing or closing returns false instead of throwing.
			return false;
		}

		return true;
	}
}
