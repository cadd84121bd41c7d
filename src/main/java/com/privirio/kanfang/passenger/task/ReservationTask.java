/*
 * Creates a viewing order for a house by posting its ID, the chosen time text and the pickup
 * place, together with the current user's ID. Null inputs are sent as empty strings, so every
 * field is present.
 */
package com.privirio.kanfang.passenger.task;

import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/** 
 * Class Description: 预约线程
 */
public class ReservationTask extends SelfAsyncTask
{
	private String houseid = null;
	
	private String prekanfangdt = null;
	
	private String prekanfanggetonplace = null;
	
	public ReservationTask(String houseid, String date, String place)
	{
		this.houseid = houseid;
		// date holds the whole "date time" text that the reservation screen shows, not just the
		// date.
		this.prekanfangdt = date;
		this.prekanfanggetonplace = place;
	}
	
	@Override
	protected String doInBackground(Void... params)
	{
		Map<String, String> map = new HashMap<String, String>();
		
		if (houseid != null)
		{
			map.put("houseid", houseid);
		}
		else
		{
			map.put("houseid", "");
		}
		
		if (prekanfangdt != null)
		{
			map.put("prekanfangdt", prekanfangdt);
		}
		else
		{
			map.put("prekanfangdt", "");
		}
		
		if (prekanfanggetonplace != null)
		{
			map.put("prekanfanggetonplace", prekanfanggetonplace);
		}
		else
		{
			map.put("prekanfanggetonplace", "");
		}

		map.put("userid", KFShare._Role.getUserId());
		
		return NetConnection.getInstance().httpPost("https://www.service.example/KanfangWebService/creatOrderServlet.do", map);
	}
}
