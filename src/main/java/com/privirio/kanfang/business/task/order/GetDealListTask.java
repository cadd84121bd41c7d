/*
 * Fetches one page of the current user's trade list. The page number is fixed when the task is
 * built, and the user id is read at run time.
 */
package com.privirio.kanfang.business.task.order;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: GetDealListTask
 * @package com.privirio.kanfang.business.task.order
 */
public class GetDealListTask extends SelfAsyncTask {
  private String pageNo;

  public GetDealListTask(int pageNo) {
    // The int is turned into text once, so for example page 2 is sent as "2".
    this.pageNo = String.valueOf(pageNo);
  }

  @Override
  public String doInBackground(Void... params) {
    final Map<String, String> params_ = new HashMap<>();
    params_.put("userid", KFShare._Role.getUserId());
    params_.put("pageno", pageNo);

    return NetConnection.getInstance().httpPost("https://www.server.example/KanfangWebService/getTradeList.do", params_);
  }
}
