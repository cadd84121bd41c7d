/*
 * Background task that posts the user ID, with a type value of 1, to the user-existence service.
 * It returns the server's raw reply string for the caller to inspect.
 */
package com.privirio.kanfang.login.task;

import com.privirio.kanfang.business.task.common.SelfAsyncTask;
import com.privirio.kanfang.common.NetConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查用户是否存在的异步任务（有数据即存在）
 */
public class CheckUserTask extends SelfAsyncTask{

	private String userID = null;

	public CheckUserTask(String userID){
		this.userID = userID;
	}

	@Override
	public String doInBackground(Void... param) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userID);
		map.put("type", String.valueOf(1));
		String url = "https://www.housing-service.example/KanfangWebService/checkUserExists.do";
		return NetConnection.getInstance().httpPost(url, map);
	}
}
