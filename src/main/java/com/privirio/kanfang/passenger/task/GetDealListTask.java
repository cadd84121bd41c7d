/*
 * Fetches one page of the current user's trade list. The user ID is read from KFShare._Role when
 * the task runs, not when it is built.
 */
package com.privirio.kanfang.passenger.task;

import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/** 
 * Class Description: 获取交易列表线程
 */
public class GetDealListTask extends SelfAsyncTask
{
	private String pageNo = null;
	
	public GetDealListTask(int pageNo)
	{
		// The page number becomes text at construction: page 3 is posted as "3".
		this.pageNo = String.valueOf(pageNo);
	}
	
	@Override
	public String doInBackground(Void... params)
	{
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("userid", KFShare._Role.getUserId());
		map.put("pageno", pageNo);
		
		return NetConnection.getInstance().httpPost("https://www.service.example/KanfangWebService/getTradeList.do", map);
	}
}
