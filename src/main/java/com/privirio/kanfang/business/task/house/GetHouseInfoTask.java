/*
 * Fetches one page of the house list by posting house, city and area ids, the current user id and
 * the page number, with a fixed status of "0". The response is parsed and routed by
 * SelfAsyncTask.onPostExecute to the listener.
 */
package com.privirio.kanfang.business.task.house;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

public class GetHouseInfoTask extends SelfAsyncTask {

    private String houseID = null;
    private String cityID = null;
    private String areaID = null;
    private String pageno = null;
    
    /**
     * Any of the three ids may be null; pageno is kept as text, so 2 is sent as "2".
     */
    public GetHouseInfoTask(String houseID, String cityID, String areaID, int pageno) {
        this.houseID = houseID;
        this.cityID = cityID;
        this.areaID = areaID;
        this.pageno = String.valueOf(pageno);
    }
    
    @Override
    public String doInBackground(Void... params) {
        // A null id is sent as an empty string, so the request always carries all six keys.
        Map<String, String> httpParam = new HashMap<String, String>();
        if (this.houseID != null) {
            httpParam.put("houseid", this.houseID);
        } else {
            httpParam.put("houseid", "");
        }
        if (this.cityID != null) {
            httpParam.put("cityid", this.cityID);
        } else {
            httpParam.put("cityid", "");
        }
        if (this.areaID != null) {
            httpParam.put("areaid", this.areaID);
        } else {
            httpParam.put("areaid", "");
        }
        // The user id is read from the shared role when the task runs, not when it is built.
        httpParam.put("userid", KFShare._Role.getUserId());
        httpParam.put("pageno", pageno);
        httpParam.put("status", "0");
        return NetConnection.getInstance().httpPost("https://www.house-service.example/KanfangWebService/getHouseList.do", httpParam);
    }
}
