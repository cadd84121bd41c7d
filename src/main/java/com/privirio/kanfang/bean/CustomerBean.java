/*
 * Holds one customer's purchase flag, id, name and sex, each copied from a string-keyed map as
 * text.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

/**
 * 单个客户信息 bean
 */
public class CustomerBean {
	private String buyHouseFlg;// Int(11) 购房标志
	private String passengerUserId;// Int(11) 乘客信息ID
	private String passengerUserName;// Nvarchar(10) 客户姓名
	private String userSex;// Int(11) 客户性别

	/**
	 * Numeric columns such as the sex and the purchase flag stay as text. An absent key becomes
	 * the string "null", so callers that parse these values must handle that case.
	 */
	public CustomerBean(StringMap map) {
		this.buyHouseFlg = String.valueOf(map.get("buyHouseFlg"));
		this.passengerUserId = String.valueOf(map.get("passengerUserId"));
		this.passengerUserName = String.valueOf(map.get("passengerUserName"));
		this.userSex = String.valueOf(map.get("userSex"));
	}

	public String getBuyHouseFlg() {
		return buyHouseFlg;
	}

	public String getPassengerUserId() {
		return passengerUserId;
	}

	public String getPassengerUserName() {
		return passengerUserName;
	}

	public String getUserSex() {
		return userSex;
	}

}
