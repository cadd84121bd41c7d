/*
 * Fetches orders for the current user, filtered by order ID, flag and status, and tells the server
 * which side the user is on. The flag and status ints become text at construction; the user ID and
 * type are read from KFShare._Role when the task runs.
 */
package com.privirio.kanfang.passenger.task;

import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/** 
 * Class Description: 获取订单线程
 */
public class GetOrderTask extends SelfAsyncTask
{
	private String orderID = null;
	
	private String status = null;
	
	private String flag = null;
	
	public GetOrderTask(String orderID, int flag, int status)
	{
		this.orderID = orderID;
		this.flag = String.valueOf(flag);
		this.status = String.valueOf(status);
	}
	
	@Override
	public String doInBackground(Void... params)
	{
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("orderid", orderID);
		map.put("userid", KFShare._Role.getUserId());
		
		// Passenger types, including PASSENGER_TO_AGENT, post userflg 0 and all agent types post
		// 1. Any other type falls to default, and the field is left out of the request.
		switch (KFShare._Role.getUserType())
		{
			case PASSENGER:
			case PASSENGER_TO_AGENT:
				map.put("userflg", String.valueOf(0));
			break;
			case NORMAL_AGENT:
			case AGENT_WITHOUT_CAR:
			case AGENT_WITH_CAR:
			case AGENT_WITHOUT_CAR_IN_CHECK:
			case AGENT_WITH_CAR_IN_CHECK:
				map.put("userflg", String.valueOf(1));				
			break;
			default:
		}
		
		map.put("flg", flag);
		map.put("status", status);
		
		return NetConnection.getInstance().httpPost("https://www.service.example/KanfangWebService/getOrderList.do", map);
	}
}
