/*
 * Requests the area data for one city by posting its id. The reply is parsed and routed to the
 * listener by SelfAsyncTask.onPostExecute.
 */
package com.privirio.kanfang.business.task.house;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

public class GetZoneTask extends SelfAsyncTask {

    private String _CityID = null;
    
    public GetZoneTask(String cityID) {
        _CityID = cityID;
    }
    
    @Override
    public String doInBackground(Void... params) {
        Map<String, String> httpParam = new HashMap<String, String>();
        // Unlike the other tasks, no empty string is put in place of a null id; the value goes
        // into the map as given.
        httpParam.put("cityId", _CityID);
        return NetConnection.getInstance().httpPost("https://www.house-service.example/KanfangWebService/getAreaData.do", httpParam);
    }
}
