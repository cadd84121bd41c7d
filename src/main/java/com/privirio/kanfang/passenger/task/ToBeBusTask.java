/*
 * Background task that posts the logged-in user's ID to the broker application service and returns
 * the raw reply. KFShare._Role must be set before the task runs.
 */
package com.privirio.kanfang.passenger.task;

import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/** 
 * Class Description: 申请成为经纪人线程
 */
public class ToBeBusTask extends SelfAsyncTask
{
	@Override
	public String doInBackground(Void... params)
	{
		Map<String, String> map = new HashMap<String, String>(1);

		map.put("userid", KFShare._Role.getUserId());

		return NetConnection.getInstance().httpPost("https://www.service.example/KanfangWebService/becomeBrokersServlet.do", map);
	}
}
