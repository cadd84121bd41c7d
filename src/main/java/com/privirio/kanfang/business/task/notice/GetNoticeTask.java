/*
 * Requests one page of the house list filtered by house, city and area, limited to status 1. Null
 * filters are sent as empty strings, so every filter key is always present. The user id comes from
 * the shared role at run time.
 */
package com.privirio.kanfang.business.task.notice;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 获取房屋可看房公告的接口实现类。
 * @Package com.privirio.kanfang.business.task.notice
 */
public class GetNoticeTask extends SelfAsyncTask {
  private String houseID = null;
  private String cityID = null;
  private String areaID = null;
  private String pageno = null;

  public GetNoticeTask(String houseID, String cityID, String areaID, String pageno) {
    this.houseID = houseID;
    this.cityID = cityID;
    this.areaID = areaID;
    this.pageno = pageno;
  }

  @Override
  public String doInBackground(Void... params) {
    final Map<String, String> params_ = new HashMap<>();
    // Each null filter becomes "", so a task built with only a city id sends houseid and areaid as
    // empty values.
    if (null != houseID) {
      params_.put("houseid", houseID);
    } else {
      params_.put("houseid", "");
    }
    if (null != cityID) {
      params_.put("cityid", cityID);
    } else {
      params_.put("cityid", "");
    }
    if (null != areaID) {
      params_.put("areaid", areaID);
    } else {
      params_.put("areaid", "");
    }
    params_.put("userid", KFShare._Role.getUserId());
    // Unlike the three filters above, the page number is put into the map exactly as given.
    params_.put("pageno", pageno);
    // 只查所有可看房的
    params_.put("status", "1");
    return NetConnection.getInstance().httpPost("https://www.server.example/KanfangWebService/getHouseList.do", params_);
  }
}
