/*
 * Posts the current user's id with an order id to claim that order. The raw server response is
 * returned.
 */
package com.privirio.kanfang.business.task.order;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 抓取订单（代驾）接口实现类
 * @Package com.privirio.kanfang.business.task.order
 */
public class GrabOrderTask extends SelfAsyncTask {
  private String orderID = null;

  public GrabOrderTask(String orderID) {
    this.orderID = orderID;
  }

  @Override
  public String doInBackground(Void... params) {
    Map<String, String> params_ = new HashMap<>();
    params_.put("userid", KFShare._Role.getUserId());
    // The order id is sent exactly as given to the constructor.
    params_.put("orderid", orderID);
    return NetConnection.getInstance().httpPost("https://www.server.example/KanfangWebService/competeOrderServlet.do", params_);
  }
}
