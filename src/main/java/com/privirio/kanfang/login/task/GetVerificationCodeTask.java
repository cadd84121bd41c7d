/*
 * Asks the server for a verification code for one mobile number: the constructor stores the
 * number, and the background step posts it as the only form field and returns the raw reply.
 */
package com.privirio.kanfang.login.task;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 任务说明：从后台获取验证码
 *
 */
public class GetVerificationCodeTask extends SelfAsyncTask{

	private String mobileNo = null; 

	public GetVerificationCodeTask(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	
	@Override
	public String doInBackground(Void... params) {
		Map<String, String> map = new HashMap<String, String>();
		// The key must be spelled mobileNo exactly as written.
		map.put("mobileNo", mobileNo);
		String url = "https://www.housing-service.example/KanfangWebService/getverificationcode.do";
		return NetConnection.getInstance().httpPost(url, map);
	}

}
