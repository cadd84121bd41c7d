/*
 * Sends the edited profile in a UserBean to the server as a multipart upload. The text fields
 * carry the id, name, sex code, type code and each image's file name. The set of image files
 * depends on the user type. Only the two in-check agent types trigger a request; any other type
 * returns an empty string without contacting the server.
 */
package com.privirio.kanfang.business.task.mine;

import com.privirio.kanfang.bean.UserBean;
import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 更新登录的用户信息接口实现类
 * @Package com.privirio.kanfang.business.task.mine
 */
public class UpdateUserDataTask extends SelfAsyncTask {
  /**
   * This must not be null, and it must hold the images its type needs, because doInBackground
   * dereferences them without checks.
   */
  private UserBean userBean = null;

  public UpdateUserDataTask(UserBean userBean) {
    this.userBean = userBean;
  }

  @Override
  public String doInBackground(Void... params) {
    final Map<String, String> params_ = new HashMap<>();
    params_.put("userid", userBean.getUserID());
    params_.put("usernm", userBean.getUserName());
    params_.put("usersex", String.valueOf(userBean.getUserSex().getType()));
    final UserBean.UserType userType = userBean.getUserType();
    params_.put("usertype", String.valueOf(userType.getType()));
    params_.put("userimagefilename", userBean.getUserHeadImage().getName());

    // This stays empty when the user type matches neither case below, so callers get "" back.
    String result = "";
    switch (userType) {
      // 代驾在审
      case AGENT_WITHOUT_CAR_IN_CHECK:
        params_.put("userimagefilename4", userBean.getUserAndIdentifyImage().getName());
        // Unused slots are still sent as empty strings, so the server always receives all four
        // image-name keys.
        params_.put("userimagefilename1", "");
        params_.put("userimagefilename2", "");
        params_.put("userimagefilename3", "");
        // The head image goes first, followed by the identity photo, matching the slot-4 name
        // above.
        result = NetConnection.getInstance().uploadImage(
            "https://www.server.example/KanfangWebService/updUserDataServlet.do",
            params_,
            userBean.getUserHeadImage(),
            userBean.getUserAndIdentifyImage());
        break;
      // 代驾带车在审
      case AGENT_WITH_CAR_IN_CHECK:
        // An agent with a car fills slots 1 to 3 and uploads four files: head, drive licence, run
        // licence, then the photo with the car.
        params_.put("userimagefilename1", userBean.getUserDriveLicenseImage().getName());
        params_.put("userimagefilename2", userBean.getUserRunLicenseImage().getName());
        params_.put("userimagefilename3", userBean.getUserAndCarImage().getName());
        params_.put("userimagefilename4", "");
        result = NetConnection.getInstance().uploadImage(
            "https://www.server.example/KanfangWebService/updUserDataServlet.do",
            params_,
            userBean.getUserHeadImage(),
            userBean.getUserDriveLicenseImage(),
            userBean.getUserRunLicenseImage(),
            userBean.getUserAndCarImage());
        break;
    }
    return result;
  }
}
