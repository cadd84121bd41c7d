/*
 * Sends the user's profile fields to the web service as a form map and uploads the head image with
 * it, running in the background through SelfAsyncTask. The map is built from the UserBean passed
 * to the constructor, and the response string from NetConnection.uploadImage is returned as the
 * task result. The user type chooses which image-name keys are filled.
 */
package com.privirio.kanfang.passenger.task;

import com.privirio.kanfang.bean.UserBean;
import com.privirio.kanfang.common.NetConnection;
import com.privirio.kanfang.passenger.Logg;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserDataTask extends SelfAsyncTask
{
	/**
	 * Supplies every value in the request, and is read only when the task runs.
	 */
	private UserBean userBean;
	
	public UpdateUserDataTask(UserBean userBean)
	{
		this.userBean = userBean;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public String doInBackground(Void... params)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userBean.getUserID());
		map.put("usernm", userBean.getUserName());
		map.put("usersex", String.valueOf(userBean.getUserSex().getType()));
		
		UserBean.UserType type  = userBean.getUserType();
		map.put("usertype", String.valueOf(type.getType()));
		map.put("userimagefilename", userBean.getUserHeadImage().getName());
		// Both in-check agent types send all four numbered image-name keys, with the unused ones
		// set to empty strings. Any other type sends none of them. In every branch only the head
		// image file itself is uploaded; the other images travel by name alone.
		switch(type)
		{
			case AGENT_WITHOUT_CAR_IN_CHECK:
				map.put("userimagefilename4", userBean.getUserAndIdentifyImage().getName());
				map.put("userimagefilename1", "");
				map.put("userimagefilename2", "");
				map.put("userimagefilename3", "");
				return NetConnection.getInstance().uploadImage("https://www.house-app.example/KanfangWebService/updUserDataServlet.do", map, userBean.getUserHeadImage());
			case AGENT_WITH_CAR_IN_CHECK:
				map.put("userimagefilename1", userBean.getUserDriveLicenseImage().getName());
				map.put("userimagefilename2",  userBean.getUserRunLicenseImage().getName());
				map.put("userimagefilename3", userBean.getUserAndCarImage().getName());
				map.put("userimagefilename4", "");
				return NetConnection.getInstance().uploadImage("https://www.house-app.example/KanfangWebService/updUserDataServlet.do", map, userBean.getUserHeadImage());
			default:
				// Only the default branch logs the map before sending.
				Logg.v("UpdateUserDataTask: " + map);
				return NetConnection.getInstance().uploadImage("https://www.house-app.example/KanfangWebService/updUserDataServlet.do", map, userBean.getUserHeadImage());
		}
		
	}

	
}
