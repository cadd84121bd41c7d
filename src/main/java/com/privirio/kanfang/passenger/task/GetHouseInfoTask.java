/*
 * Fetches a page of houses for the current user, filtered by house, city and area ID. A missing
 * filter is posted as an empty string rather than left out, so the request always carries every
 * field.
 */
package com.privirio.kanfang.passenger.task;

import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/** 
 * Class Description: 获取房源列表线程
 */
public class GetHouseInfoTask extends SelfAsyncTask
{
	private String houseID = null;
	
	private String cityID = null;
	
	private String areaID = null;
	
	private String pageno = null;
	
	public GetHouseInfoTask(String houseID, String cityID, String areaID, int pageno)
	{
		this.houseID = houseID;
		this.cityID = cityID;
		this.areaID = areaID;
		this.pageno = String.valueOf(pageno);
	}
	
	@Override
	public String doInBackground(Void... params)
	{
		Map<String, String> map = new HashMap<String, String>();

		if (houseID != null)
		{
			map.put("houseid", houseID);
		}
		else
		{
			map.put("houseid", "");
		}
		
		if (cityID != null)
		{
			map.put("cityid", cityID);
		}
		else
		{
			map.put("cityid", "");
		}

		if (areaID != null)
		{
			map.put("areaid", areaID);
		}
		else
		{
			map.put("areaid", "");
		}

		map.put("userid", KFShare._Role.getUserId());
		map.put("pageno", pageno);
		// The status filter is "0" for every call of this task.
		map.put("status", "0");
		
		return NetConnection.getInstance().httpPost("https://www.service.example/KanfangWebService/getHouseList.do", map);
	}
}
