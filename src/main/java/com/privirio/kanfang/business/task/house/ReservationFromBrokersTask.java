/*
 * Creates a viewing order from the broker's side by posting the passenger id, house id, the two
 * prekanfang values and the current user's id as brokersUserId. The reply is parsed by
 * SelfAsyncTask.onPostExecute, which calls the listener by result code.
 */
package com.privirio.kanfang.business.task.house;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

public class ReservationFromBrokersTask extends SelfAsyncTask {
    
    private String passengerID = null;
    private String houseid = null;
    private String prekanfangdt = null;
    private String prekanfanggetonplace = null;
    
    /**
     * All four values may be null; they are stored as given and only replaced when the request is
     * built.
     */
    public ReservationFromBrokersTask(String passengerID, String houseID, String prekanfangdt,
            String prekanfanggetonplace) {
        super();
        this.passengerID = passengerID;
        this.houseid = houseID;
        this.prekanfangdt = prekanfangdt;
        this.prekanfanggetonplace = prekanfanggetonplace;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Each null value is sent as an empty string, so every key reaches the service.
        Map<String, String> httpParam = new HashMap<String, String>();
        if (this.passengerID != null) {
            httpParam.put("passengeruserid", this.passengerID);
        } else {
            httpParam.put("passengeruserid", "");
        }           
        if (this.houseid != null) {
            httpParam.put("houseid", this.houseid);
        } else {
            httpParam.put("houseid", "");
        }
        if (this.prekanfangdt != null) {
            httpParam.put("prekanfangdt", this.prekanfangdt);
        } else {
            httpParam.put("prekanfangdt", "");
        }
        if (this.prekanfanggetonplace != null) {
            httpParam.put("prekanfanggetonplace", this.prekanfanggetonplace);
        } else {
            httpParam.put("prekanfanggetonplace", "");
        }
        // The broker is always the logged-in user, read from the shared role at run time rather
        // than passed to the constructor.
        httpParam.put("brokersUserId", KFShare._Role.getUserId());
        return NetConnection.getInstance().httpPost("https://www.house-service.example/KanfangWebService/creatOrderFromBrokersServlet.do", httpParam);
    }

}
