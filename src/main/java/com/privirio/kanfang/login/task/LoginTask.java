/*
 * Checks an account's credentials: the constructor keeps the ID and password, and the background
 * step posts them with a fixed type field to the user-check endpoint, returning the raw reply.
 */
package com.privirio.kanfang.login.task;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 *  根据账号验证登陆的异步更新任务
 */
public class LoginTask extends SelfAsyncTask{

	private String userID = null; 
	private String userPass = null;
	
	public LoginTask(String userID, String userPass){
		this.userID = userID;
		this.userPass = userPass;
	}
	
	@Override
	public String doInBackground(Void... param) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userID);
		map.put("userPass", userPass);
		// The type field is always sent as the string "0".
		map.put("type", String.valueOf(0));
		String url = "https://www.housing-service.example/KanfangWebService/checkUserExists.do";
		return NetConnection.getInstance().httpPost(url, map);
	}
}
