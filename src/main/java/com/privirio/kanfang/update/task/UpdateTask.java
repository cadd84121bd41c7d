/*
 * Checks whether a newer APK is available. In the background, MyAutoUpdate works against the
 * version XML URL. Then, on the UI thread, the installed versionCode is compared with
 * MyAutoUpdate.Version, and one of three listener callbacks fires.
 */
package com.privirio.kanfang.update.task;

import android.content.Context;
import android.os.AsyncTask;

import com.privirio.kanfang.update.MyAutoUpdate;

public class UpdateTask extends AsyncTask<Void, Void, Boolean>
{
	final String apkUrl = "https://www.house-app.example/kanfang/apk/UBKanfang.apk";
	final String versionXmlUrl = "https://www.house-app.example/kanfang/version/version.xml";
	/**
	 * Optional; every callback is null-checked, so the task also runs without a listener.
	 */
	private OnUpdateDoneListener onUpdateDoneListener = null;
	final MyAutoUpdate autoUpdate;
	
	public UpdateTask(Context context)
	{
		super();
		autoUpdate = new MyAutoUpdate(context,  apkUrl, "UBKanFang/data");
		
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(Void... params)
	{
		// Calls with mode 0, 1 and then 0 again; only the Boolean from the last call becomes the
		// result. Any exception turns into null, which onPostExecute reports as onError.
		try {
			autoUpdate.doDownloadTheFilexml(versionXmlUrl,0);
			autoUpdate.doDownloadTheFilexml(versionXmlUrl,1);
            return (autoUpdate.doDownloadTheFilexml(versionXmlUrl,0));
		} catch (Exception e) {
			 return null;
		}
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
		// Null or false leads to onError. A true result with a lower installed versionCode calls
		// onSuccess and then check; otherwise it calls onFail.
		if (result != null && result) {
			if (autoUpdate.getCurrentVersion().versionCode < MyAutoUpdate.Version) {
				if (onUpdateDoneListener != null) {
					onUpdateDoneListener.onSuccess();
				}
				autoUpdate.check(MyAutoUpdate.Version + "");
			}else {
				if (onUpdateDoneListener != null) {
					onUpdateDoneListener.onFail();
				}
			}
		}else if (onUpdateDoneListener != null) {
			onUpdateDoneListener.onError();
		}
	}

	public void setOnUpdateDoneListener(OnUpdateDoneListener onUpdateDoneListener)
	{
		this.onUpdateDoneListener = onUpdateDoneListener;
	}
	
	public interface OnUpdateDoneListener
	{
		public void onSuccess();
		
		public void onFail();
		
		public void onError();
	}

}
