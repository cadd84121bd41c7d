/*
 * Fetches orders around a given order id using a load-mode flag and a status. A userflg value is
 * added, derived from the current user's type: 1 for agent types and 0 for passenger types. The
 * raw response is returned.
 */
package com.privirio.kanfang.business.task.order;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 获取订单列表接口实现类
 * @Package com.privirio.kanfang.business.task.order
 */
public class GetOrderTask extends SelfAsyncTask {
  /** 订单ID */
  private String orderID = null;
  /** 订单加载方式 */
  private String flag = null;
  /** 订单状态 */
  private String status = null;

  /**
   * The flag and status ints are converted to strings once, here.
   */
  public GetOrderTask(String orderID, int flag, int status) {
    this.orderID = orderID;
    this.flag = String.valueOf(flag);
    this.status = String.valueOf(status);
  }

  @Override
  public String doInBackground(Void... params) {
    final Map<String, String> params_ = new HashMap<>();
    params_.put("orderid", orderID); // 订单id
    params_.put("userid", KFShare._Role.getUserId()); // 用户id
    // 根据用户类型取出对应的订单信息
    switch (KFShare._Role.getUserType()) {
      case NORMAL_AGENT:
      case AGENT_WITHOUT_CAR:
      case AGENT_WITHOUT_CAR_IN_CHECK:
      case AGENT_WITH_CAR:
      case AGENT_WITH_CAR_IN_CHECK:
        params_.put("userflg", String.valueOf(1));
        break;
      case PASSENGER:
      case PASSENGER_TO_AGENT:
        params_.put("userflg", String.valueOf(0));
        break;
    }
    params_.put("flg", flag);
    params_.put("status", status);
    return NetConnection.getInstance().httpPost("https://www.server.example/KanfangWebService/getOrderList.do", params_);
  }
}
