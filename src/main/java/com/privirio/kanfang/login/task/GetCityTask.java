/*
 * Posts an empty parameter map to the city-data endpoint through the shared NetConnection instance
 * and returns the response string unchanged as the task result.
 */
package com.privirio.kanfang.login.task;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能描述： 获取城市列表任务
 *
 */
public class GetCityTask extends SelfAsyncTask {

	@Override
	public String doInBackground(Void... params) {
		Map<String, String> map = new HashMap<String, String>();
		String url = "https://www.housing-service.example/KanfangWebService/getCityData.do";
		return NetConnection.getInstance().httpPost(url, map);
	}
}
