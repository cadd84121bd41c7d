/*
 * Fetches the logged-in user's profile by posting the shared user id with a fixed type value of 1.
 * The raw server response is returned as the task result.
 */
package com.privirio.kanfang.business.task.mine;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 获取登录的用户信息接口实现类
 * @Package com.privirio.kanfang.business.task.mine
 */
public class GetUserDataTask extends SelfAsyncTask {
  @Override
  public String doInBackground(Void... params) {
    final Map<String, String> params_ = new HashMap<>();
    params_.put("userId", KFShare._Role.getUserId());
    // The type field is always the string "1" in this request.
    params_.put("type", String.valueOf(1));
    return NetConnection.getInstance().httpPost("https://www.server.example/KanfangWebService/checkUserExists.do", params_);
  }
}
