/*
 * Uploads a confirmation photo for an order as a multipart request. The text fields hold the user
 * id, the order id and the file's name, and the file itself is attached as the single upload part.
 */
package com.privirio.kanfang.business.task.order;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 上传代驾看房确认图片接口实现类
 * @Package com.privirio.kanfang.business.task.order
 */
public class UploadConfirmOrderPhotoTask extends SelfAsyncTask {
  private File uploadFile = null;
  private String fileName = null;
  private String orderID = null;

  public UploadConfirmOrderPhotoTask(File uploadFile, String orderID) {
    this.orderID = orderID;
    this.uploadFile = uploadFile;
    // The file name is captured at construction, so a null file fails here rather than in the
    // background.
    this.fileName = uploadFile.getName();
  }

  @Override
  public String doInBackground(Void... params) {
    final Map<String, String> params_ = new HashMap<>();
    params_.put("userid", KFShare._Role.getUserId());
    params_.put("orderid", orderID);
    // The name sent in this field is the same file's name, taken once in the constructor.
    params_.put("confirmimagefilename", fileName);
    return NetConnection.getInstance()
        .uploadImage("https://www.server.example/KanfangWebService/uploadKanfangConfirmationServlet.do", params_, uploadFile);
  }
}
