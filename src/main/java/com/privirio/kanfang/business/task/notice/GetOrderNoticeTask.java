/*
 * Posts the current user's id to fetch the order-notice list and returns the raw response.
 */
package com.privirio.kanfang.business.task.notice;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 获取房屋可看房公告中可预约预看的接口实现类。
 * @package com.privirio.kanfang.business.task.notice
 */
public class GetOrderNoticeTask extends SelfAsyncTask {
  @Override
  public String doInBackground(Void... params) {
    final Map<String, String> params_ = new HashMap<>();
    // The id is taken from the shared role when the task runs.
    params_.put("userid", KFShare._Role.getUserId());
    return NetConnection.getInstance().httpPost("https://www.server.example/KanfangWebService/getOrderNoticeList.do", params_);
  }
}
