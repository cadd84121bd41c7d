/*
 * Lets the user take a photo or pick one from the gallery, and turns either result into a File.
 * showPhotoChoiceDialog builds the matching intent and hands it to the listener. When the result
 * comes back, analyzeTakePhoto or analyzeSelectPhoto turns it into a file. A camera shot is
 * written to a fresh timestamped path under the photo directory. That path is kept in
 * takePhotoFile between the dialog and analyzeTakePhoto, so both calls must go through the same
 * PhotoUtil.
 */
package com.privirio.kanfang.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/从相册选择照片，并把结果解析为文件
 */
public class PhotoUtil {
	private Activity activity;
	private File takePhotoFile = null;

	public PhotoUtil(Activity activity) {
		this.activity = activity;
	}

	public interface PhotoDialogOnClickListener {
		void onTakeClick(Intent intent);

		void onSelectClick(Intent intent);
	}

	public void showPhotoChoiceDialog(final PhotoDialogOnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle("选择照片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The path is fixed before the camera runs, so it can go in
							// EXTRA_OUTPUT and be checked afterwards by analyzeTakePhoto.
							takePhotoFile = newPhotoFile();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
							listener.onTakeClick(intent);
						} else {
							listener.onSelectClick(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	// 拍照结果：拍照前指定的文件
	public File analyzeTakePhoto() {
		// Null when no shot was started or nothing was written to the chosen path.
		return (takePhotoFile != null && takePhotoFile.exists()) ? takePhotoFile : null;
	}

	// 相册结果：选中的图片文件，没有时为null
	public File analyzeSelectPhoto(Intent data) {
		if (data == null || data.getData() == null)
			return null;
		Uri uri = data.getData();
		// A file URI already carries the path; content URIs go on to the media store lookup and
		// then to the copy.
		if ("file".equals(uri.getScheme())) {
			File file = new File(uri.getPath());
			return file.exists() ? file : null;
		}
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					File file = new File(cursor.getString(0));
					if (file.exists())
						return file;
				}
			} finally {
				cursor.close();
			}
		}
		// 无路径时复制内容到照片目录
		File file = newPhotoFile();
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			OutputStream out = new FileOutputStream(file);
			in.transferTo(out);
			out.close();
			in.close();
		} catch (Exception e) {
			return null;
		}
		return file;
	}

	private File newPhotoFile() {
		File dir = new File(Environment.getExternalStorageDirectory() + KFShare.PHOTO_PATH);
		if (!dir.exists())
			dir.mkdirs();
		// Each name is the current time in milliseconds plus the configured photo extension.
		return new File(dir, System.currentTimeMillis() + KFShare.PHOTO_FILE_TYPE);
	}
}
