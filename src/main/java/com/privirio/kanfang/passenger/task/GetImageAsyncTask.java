/*
 * Downloads one bitmap from a URL off the main thread through NetConnection. Back on the main
 * thread, it tells the listener whether a bitmap came back; with no listener set, the result is
 * dropped.
 */
package com.privirio.kanfang.passenger.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.privirio.kanfang.common.NetConnection;

/** 
 * Class Description: 图片来源类
 */
public class GetImageAsyncTask extends AsyncTask<Void, Void, Bitmap>
{
	private String imageURL = null;
	
	private OnImageReceiveListener onImageReceiveListener = null;
	
	public GetImageAsyncTask(String imageURL)
	{
		this.imageURL = imageURL;
	}
	
	@Override
    public Bitmap doInBackground(Void... params)
	{
		return NetConnection.getInstance().downImage(imageURL);
	}
	
	@Override
    public void onPostExecute(Bitmap bitmap)
	{
		// A null bitmap from downImage is reported as onReceiveNone, the only failure signal.
		if (bitmap != null)
		{
			if (onImageReceiveListener != null)
			{
				onImageReceiveListener.onReceive(bitmap);
			}
		}
		else
		{
			if(onImageReceiveListener != null)
			{
				onImageReceiveListener.onReceiveNone();
			}
		}
	}
	
	/** 
	 * Class Description: 得到图片后回调接口
	 */
	public interface OnImageReceiveListener
	{
		public void onReceive(Bitmap bitmap);
		
		public void onReceiveNone();
	}
	
	public void setOnImageReceiveListener(OnImageReceiveListener onImageReceiveListener)
	{
		this.onImageReceiveListener = onImageReceiveListener;
	}
}
