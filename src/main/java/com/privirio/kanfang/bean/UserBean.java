/*
 * Holds one user's profile: identity strings, an enum sex and account type, and image files for
 * the head picture and license or identification photos. A user is built either empty through the
 * no-argument constructor or from a string-keyed map, where parseUser turns the raw values into
 * strings and the two enums. The setters let callers change fields afterwards.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

import java.io.File;

public class UserBean {
	
	/**
	 * The codes returned by getType match the integers that parseUser reads from the "userSex"
	 * entry.
	 */
	public enum Sex {
		MALE(0),
		FEMALE(1);
		
		private int type;
		public int getType() {return type;}
		Sex(int type) {this.type = type;}
	}
	
	/**
	 * The integer codes skip 7 and 8, and parseUser never produces NONE, which the no-argument
	 * constructor uses as its starting value.
	 */
	public enum UserType {
		NONE(-1),
		PASSENGER(0),							//乘坐人Passenger
		NORMAL_AGENT(1),						//普通身份
		AGENT_WITH_CAR_IN_CHECK(2),		//申请有车身份(审核中)
		AGENT_WITHOUT_CAR_IN_CHECK(3),	//申请无车身份(审核中)
		AGENT_WITH_CAR(4),						//有车身份
		AGENT_WITHOUT_CAR(5),				//无车身份
		PASSENGER_TO_AGENT(6),			//申请代理身份
		ADMINISTRATOR(9);						//客服
		
		private int type;
		public int getType() {return type;}
		UserType(int type) {this.type = type;}
	}
	
	private String userID;				//用户ID
	private String userName;			//用户名
	private Sex userSex;					//用户性别
	private UserType userType;			//用户身份
	
	private File userHeadImage;			//头像文件
	private File userDriveLicenseImage;	//驾驶证文件
	private File userRunLicenseImage;	//行驶证文件
	private File userAndCarImage;		//手持车牌照片文件
	private File userAndIdentifyImage;	//手持身份证照片文件
	
	private String userNm;
	private String userArea;
	private String userCity;
	private String userLastHouseId;
	private String userLastOrderId;
	private String userAge;
	private String userQuanxian;
	private String userPass;
	private String userCapital;
	private String userWorkStatus;
	private String userFreeKanfang;
	private String userDelFlg;
	private String userIDTuijian;
	private String userOnWorkTime;
	private String userOffWorkTime;
	
	/**
	 * parseUser fills these file names; the no-argument constructor leaves them null.
	 */
	private String userImageFilename;	//用户头像的文件名
	private String userImageFilename1;
	private String userImageFilename2;
	private String userImageFilename3;
	private String userImageFilename4;
	
	
	/**
	 * Starts an empty user with a blank ID and name, MALE, NONE and no image files; the remaining
	 * string fields stay null.
	 */
	public UserBean() {
		userID = "";
		userName = "";
		userSex = Sex.MALE;
		userType = UserType.NONE;
		userHeadImage = null;
		userDriveLicenseImage = null;
		userRunLicenseImage = null;
		userAndCarImage = null;
		userAndIdentifyImage = null;
	}
	
	/**
	 * Runs only parseUser, without the defaults of the no-argument constructor, so the File fields
	 * stay null, and sex or type stay null when their codes are integers with no matching case.
	 */
	public UserBean(StringMap map) {
		parseUser(map);
	}
	
	/**
	 * Can also be called on an existing bean to overwrite its ID, name, image file names, sex and
	 * type from a new map; all other fields keep their values.
	 */
	public void parseUser(StringMap map) {
		userID = String.valueOf(map.get("userId"));
		userImageFilename = String.valueOf(map.get("userImageFilename"));
		userImageFilename1 = String.valueOf(map.get("userImageFilename1"));
		userImageFilename2 = String.valueOf(map.get("userImageFilename2"));
		userImageFilename3 = String.valueOf(map.get("userImageFilename3"));
		userImageFilename4 = String.valueOf(map.get("userImageFilename4"));
		
		userName = String.valueOf(map.get("userNm"));
		try {
			// A missing entry becomes the text "null", and text such as "1.0" is not a plain
			// integer, so both throw NumberFormatException and fall back to MALE.
			int value = Integer.parseInt(String.valueOf(map.get("userSex")));
			// An integer other than 0 or 1, for example 2, matches no case and leaves userSex as
			// it was.
			switch(value) {
			case 0: userSex = UserBean.Sex.MALE; break;
			case 1: userSex = UserBean.Sex.FEMALE; break;
			}
		} catch(NumberFormatException e) {
			userSex = UserBean.Sex.MALE;
		}
		try {
			// Example: code 4 gives AGENT_WITH_CAR; codes 7, 8 or -1 match no case and leave
			// userType unchanged, while unparsable text falls to NORMAL_AGENT rather than NONE.
			int value = Integer.parseInt(String.valueOf(map.get("userType")));
			switch(value) {
			case 0: userType = UserBean.UserType.PASSENGER; break;
			case 1: userType = UserBean.UserType.NORMAL_AGENT; break;
			case 2: userType = UserBean.UserType.AGENT_WITH_CAR_IN_CHECK; break;
			case 3: userType = UserBean.UserType.AGENT_WITHOUT_CAR_IN_CHECK; break;
			case 4: userType = UserBean.UserType.AGENT_WITH_CAR; break;
			case 5: userType = UserBean.UserType.AGENT_WITHOUT_CAR; break;
			case 6: userType = UserBean.UserType.PASSENGER_TO_AGENT; break;
			case 9: userType = UserBean.UserType.ADMINISTRATOR; break;
			}
		} catch(NumberFormatException e) {
			userType = UserBean.UserType.NORMAL_AGENT;
		}
	}
	
	
	public String getUserID() {return userID;}
	public void setUserID(String userID) {this.userID = userID;}
	public String getUserName() {return userName;}
	public void setUserName(String userName) {this.userName = userName;}
	public Sex getUserSex() {return userSex;}
	public void setUserSex(Sex userSex) {this.userSex = userSex;}
	public UserType getUserType() {return userType;}
	public void setUserType(UserType userType) {this.userType = userType;}
	public File getUserHeadImage() {return userHeadImage;}
	public void setUserHeadImage(File userHeadImage) {this.userHeadImage = userHeadImage;}
	public File getUserDriveLicenseImage() {return userDriveLicenseImage;}
	public void setUserDriveLicenseImage(File userDriveLicenseImage) {this.userDriveLicenseImage = userDriveLicenseImage;}
	public File getUserRunLicenseImage() {return userRunLicenseImage;}
	public void setUserRunLicenseImage(File userRunLicenseImage) {this.userRunLicenseImage = userRunLicenseImage;}
	public File getUserAndCarImage() {return userAndCarImage;}
	public void setUserAndCarImage(File userAndCarImage) {this.userAndCarImage = userAndCarImage;}
	public File getUserAndIdentifyImage() {return userAndIdentifyImage;}
	public void setUserAndIdentifyImage(File userAndIdentifyImage) {this.userAndIdentifyImage = userAndIdentifyImage;}

	public String getUserImageFilename() {return userImageFilename;}
	public void setUserImageFilename(String userImageFilename) {this.userImageFilename = userImageFilename;}
	public String getUserImageFilename1() {return userImageFilename1;}
	public void setUserImageFilename1(String userImageFilename1) {this.userImageFilename1 = userImageFilename1;}
	public String getUserImageFilename2() {return userImageFilename2;}
	public void setUserImageFilename2(String userImageFilename2) {this.userImageFilename2 = userImageFilename2;}
	public String getUserImageFilename3() {return userImageFilename3;}
	public void setUserImageFilename3(String userImageFilename3) {this.userImageFilename3 = userImageFilename3;}
	public String getUserImageFilename4() {return userImageFilename4;}
	public void setUserImageFilename4(String userImageFilename4) {this.userImageFilename4 = userImageFilename4;}
}
