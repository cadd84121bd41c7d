/*
 * Asks the server whether the current user exists by posting the user ID under "userId" with a
 * fixed type of 1. It extends the SelfAsyncTask in the business task package, not the one in this
 * package, so its reply handling is that class's.
 */
package com.privirio.kanfang.passenger.task;

import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/** 
 * Class Description: 获取用户资料线程
 */
public class GetUserDataTask extends com.privirio.kanfang.business.task.common.SelfAsyncTask
{
	@Override
	public String doInBackground(Void... params)
	{
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("userId", KFShare._Role.getUserId());
		map.put("type", String.valueOf(1));
		
		return NetConnection.getInstance().httpPost("https://www.service.example/KanfangWebService/checkUserExists.do", map);
	}
}
