/*
 * Fetches the areas of one city by posting its ID under "cityId". A null city ID goes into the map
 * as it is, unlike the tasks that replace nulls with empty strings.
 */
package com.privirio.kanfang.passenger.task;

import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/** 
 * Class Description: 获取分区列表线程
 */
public class GetZoneTask extends SelfAsyncTask
{
	private String _CityID = null;
	
	public GetZoneTask(String cityID)
	{
		_CityID = cityID;
	}
	
	@Override
	public String doInBackground(Void... params)
	{
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("cityId", _CityID);
		
		return NetConnection.getInstance().httpPost("https://www.service.example/KanfangWebService/getAreaData.do", map);
	}
}
