/*
 * Registers an account by posting five constructor-supplied values (doKbn, user ID, password,
 * roleKbn, verification code) to the registration endpoint and returning the raw response string
 * as the task result.
 */
package com.privirio.kanfang.login.task;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 任务说明：从后台注册账户
 *
 */
public class RegisterTask extends SelfAsyncTask{

	private String doKbn;

	private String userId;

	private String userPass;

	private String roleKbn;

	private String verificationCode;

	public RegisterTask(String doKbn, String userId, String userPass, String roleKbn, String verificationCode) {
		this.doKbn = doKbn;
		this.userId = userId;
		this.userPass = userPass;
		this.roleKbn = roleKbn;
		this.verificationCode = verificationCode;
	}
	
	@Override
	public String doInBackground(Void... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("doKbn", doKbn);
		// Here the keys are UserId and UserPass with a capital U, unlike the lowercase keys
		// LoginTask posts, so keep each task's spelling as it is.
		map.put("UserId", userId);
		map.put("UserPass", userPass);
		map.put("roleKbn", roleKbn);
		map.put("verificationCode", verificationCode);
		String url = "https://www.housing-service.example/KanfangWebService/registeredUserServlet.do";
		return NetConnection.getInstance().httpPost(url, map);
	}

}
