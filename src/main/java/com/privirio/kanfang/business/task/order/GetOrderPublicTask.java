/*
 * Fetches the public order list for a given status. The request also includes the current user's
 * id and the user's last order id, both read from the shared role. The raw response is returned.
 */
package com.privirio.kanfang.business.task.order;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 获取代驾公共订单列表接口实现类。
 * @Package com.privirio.kanfang.business.task.order
 */
public class GetOrderPublicTask extends SelfAsyncTask {
  /** 订单状态 */
  private String status = null;

  public GetOrderPublicTask(int status) {
    // The status is stored as its decimal string, ready to go straight into the request map.
    this.status = String.valueOf(status);
  }

  @Override
  public String doInBackground(Void... params) {
    final Map<String, String> params_ = new HashMap<>();
    params_.put("userid", KFShare._Role.getUserId()); // 用户id
    params_.put("status", status);
    // This value is read when the task runs, so any change to the role before execution is
    // reflected.
    params_.put("lastorderid", KFShare._Role.getUserLastOrderId()); // 用户最后的订单ID
    return NetConnection.getInstance().httpPost("https://www.server.example/KanfangWebService/getOrderPublicList.do", params_);
  }
}
