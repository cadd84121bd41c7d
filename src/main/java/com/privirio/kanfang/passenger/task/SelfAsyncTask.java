/*
 * Base for tasks that post a request and get a JSON string back: subclasses only build the request
 * in doInBackground. onPostExecute parses the reply into a JsonBean and sorts it into error,
 * failure or success for a single listener. The listener must be set before the task finishes, or
 * the result is dropped.
 */
package com.privirio.kanfang.passenger.task;

import android.os.AsyncTask;

import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.common.ErrorCode;
import com.privirio.kanfang.common.NetConnection;
import com.privirio.kanfang.passenger.Logg;

/** 
 * Class Description: AsyncTask基类对返回操作进行进一步分析
 */
public abstract class SelfAsyncTask extends AsyncTask<Void, Void, String>
{
	private OnExecuteDoneListener onExecuteDoneListener = null;
	
	@Override
	public void onPostExecute(String result)
	{
		Logg.v("onPostExecute: "+result);
		JsonBean jsonBean = NetConnection.getInstance().parseJSON(result, JsonBean.class);
		// The three failure codes go to onExecuteError; a ret value not listed here calls nothing.
		switch (jsonBean.getRet())
		{
			case ErrorCode._JSON_FAILURE:
			case ErrorCode._NETWORK_FAILURE:
			case ErrorCode._REQUEST_FAILURE:
				if (onExecuteDoneListener != null)
				{
					onExecuteDoneListener.onExecuteError(jsonBean);
				}
			break;
			case ErrorCode._REQUEST_SUCCESS:
				// A successful request counts as success only when totalnum is above zero. Zero or
				// less goes to onExecutedFailure, even though the server answered.
				if(jsonBean.getTotalnum() > 0)
				{
					if(onExecuteDoneListener != null)
					{
						onExecuteDoneListener.onExecutedSuccess(jsonBean);
					}
				}
				else
				{
					if(onExecuteDoneListener != null)
					{
						onExecuteDoneListener.onExecutedFailure(jsonBean);
					}
				}
			break;
		}
	}
	
	/** 
	 * Class Description: 任务执行结束后回调接口
	 */
	public interface OnExecuteDoneListener
	{
		public void onExecutedSuccess(JsonBean jsonBean);
		
		public void onExecutedFailure(JsonBean jsonBean);
		
		public void onExecuteError(JsonBean jsonBean);
	}
	
	/** 
	 * Description: 设置任务执行结束后的回调接口
	 */
	public void setOnExecuteDoneListener(OnExecuteDoneListener onExecuteDoneListener)
	{
		this.onExecuteDoneListener = onExecuteDoneListener;
	}
}
