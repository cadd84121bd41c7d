/*
 * Fetches the order notice list for the current user. The only field posted is the user ID, read
 * from KFShare._Role when the task runs.
 */
package com.privirio.kanfang.passenger.task;

import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/** 
 * Class Description: 获取订单通知列表线程
 */
public class GetNoticeTask extends SelfAsyncTask
{
	@Override
	public String doInBackground(Void... params)
	{
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("userid", KFShare._Role.getUserId());
		
		return NetConnection.getInstance().httpPost("https://www.service.example/KanfangWebService/getOrderNoticeList.do", map);
	}
}
