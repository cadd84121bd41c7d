/*
 * Reports a new work status for the current user to the server. The status passed to the
 * constructor is translated so that LoginBean.WORKING goes out as 1. Any other value is sent
 * unchanged as a decimal string.
 */
package com.privirio.kanfang.business.task.order;

import com.privirio.kanfang.bean.LoginBean;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 改变代驾工作状态的接口实现类。
 * @Package com.privirio.kanfang.business.task.order
 */
public class ChangeWorkStatusTask extends SelfAsyncTask {
  /** 工作状态 */
  private int status = 0;

  /**
   * 构造函数，传入需要变成的状态。
   * @param workStatus 工作状态
   */
  public ChangeWorkStatusTask(int workStatus) {
    this.status = workStatus;
  }

  @Override
  public String doInBackground(Void... params) {
    final Map<String, String> params_ = new HashMap<>();
    params_.put("userid", KFShare._Role.getUserId());
    // -1 按状态 1 提交
    if (status == LoginBean.WORKING) {
      status = 1;
    }
    params_.put("workstatus", String.valueOf(status));
    return NetConnection.getInstance().httpPost("https://www.server.example/KanfangWebService/updWorkStatusServlet.do", params_);
  }
}
