/*
 * Asks the server for the current user's customer list. The request is a single POST whose only
 * field is the user id, and the raw response text is the task's result.
 */
package com.privirio.kanfang.business.task.mine;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: GetCustomerListTask
 * @Package com.privirio.kanfang.business.task.mine
 */
public class GetCustomerListTask extends SelfAsyncTask {
  @Override
  public String doInBackground(Void... params) {
    final Map<String, String> params_ = new HashMap<>();
    // The user id is read from the shared role when the task runs, not when it is built.
    params_.put("userid", KFShare._Role.getUserId());
    return NetConnection.getInstance().httpPost("https://www.server.example/KanfangWebService/getCustomerList.do", params_);
  }
}
