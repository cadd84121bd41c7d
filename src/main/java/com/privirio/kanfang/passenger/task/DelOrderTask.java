/*
 * Sends a delete request for one order of one user by posting userid and orderid; SelfAsyncTask
 * parses the reply and calls the listener.
 */
package com.privirio.kanfang.passenger.task;

import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/** 
 * Class Description: 删除订单线程
 */
public class DelOrderTask extends SelfAsyncTask
{
	private String userID = null;
	
	private String orderID = null;
	
	public DelOrderTask(String userID , String orderID)
	{
		this.userID = userID;
		this.orderID = orderID;
	}
	
	@Override
	public String doInBackground(Void... params)
	{
		Map<String, String> map = new HashMap<String, String>(2);

		map.put("userid", userID);
		map.put("orderid", orderID);
		
		return NetConnection.getInstance().httpPost("https://www.service.example/KanfangWebService/delOrderData.do", map);
	}
}
