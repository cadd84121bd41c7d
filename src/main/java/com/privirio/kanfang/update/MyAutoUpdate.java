/*
 * Reads a version number from a server XML file and offers to download and install a newer APK.
 * doDownloadTheFilexml fetches and parses the file and stores the number in the static Version
 * field, where it can be compared with getCurrentVersion. check asks the user and, on
 * confirmation, starts DownloadApkTask. The task saves the APK to the given directory on external
 * storage. On the main thread it then hands the APK to the package installer, or shows a failure
 * toast.
 */
package com.privirio.kanfang.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Xml;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本检测：读取服务器version.xml（&lt;update&gt;&lt;version&gt;版本号&lt;/version&gt;&lt;/update&gt;），
 * 有新版本时提示下载APK并安装
 */
public class MyAutoUpdate {
	// 服务器上的版本号（versionCode）
	public static int Version = 0;

	private Context context;
	private String apkUrl;
	private String dir;

	public MyAutoUpdate(Context context, String apkUrl, String dir) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.dir = dir;
	}

	/**
	 * 下载并解析version.xml，retries为失败后的重试次数；读到版本号时返回true
	 */
	public boolean doDownloadTheFilexml(String xmlUrl, int retries) throws IOException, XmlPullParserException {
		// Attempt i starts at 0, so retries of 2 allows three tries. Only IOExceptions are
		// retried, and the last one is rethrown once i reaches retries.
		for (int i = 0;; i++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(xmlUrl).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(connection.getInputStream(), "utf-8");
					for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
						if (type == XmlPullParser.START_TAG && "version".equals(parser.getName())) {
							// Only the first version element is read. A value that is not a number
							// throws NumberFormatException out of the method, with no retry.
							Version = Integer.parseInt(parser.nextText().trim());
							return true;
						}
					}
					// The document ended without a version element, so Version keeps its earlier
					// value.
					return false;
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				if (i >= retries)
					throw e;
			}
		}
	}

	/**
	 * Null when the package manager does not know this app's own package.
	 */
	public PackageInfo getCurrentVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	// 提示新版本，确认后下载APK并交给安装程序
	public void check(String newVersion) {
		new AlertDialog.Builder(context).setTitle("版本更新")
				.setMessage("发现新版本（" + newVersion + "），是否下载更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(context, "正在下载新版本…", Toast.LENGTH_SHORT).show();
						new DownloadApkTask().execute();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private class DownloadApkTask extends AsyncTask<Void, Void, File> {
		@Override
		protected File doInBackground(Void... params) {
			File apkDir = new File(Environment.getExternalStorageDirectory(), dir);
			apkDir.mkdirs();
			// The file name is taken from after the URL's last slash; a URL ending in /app.apk is
			// saved as app.apk inside apkDir.
			File apk = new File(apkDir, apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
				try {
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					in.transferTo(out);
					out.close();
					in.close();
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				// A null result is what onPostExecute reads as a failed download.
				return null;
			}
			return apk;
		}

		@Override
		protected void onPostExecute(File apk) {
			if (apk == null) {
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is needed because context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
