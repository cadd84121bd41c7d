package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

/**
 * 公告信息 bean
 */
public class NoticeBean {
	private String houseArea;// double 面积
	private String houseId;// Int32 房源信息
	private String houseName;// Descrption 描述
	private String housePrice;// double 房价
	private String houseRoad;// Nvarchar(30) 朝向
	private String houseYongjin;// Double 佣金
	private String houseAddDt;// Datetime(0) 发布时间

	/**
	 * 0 and 1 select which fields the constructor fills.
	 */
	private int noticeType;// 公告类型
	/**
	 * Not read from the map. Only setGetNoticeTime fills it.
	 */
	private String getNoticeTime;//收到公告的时间
	private String brokersUserId;
	private String brokersUserNm;

	/**
	 * Area, road, name and house id are read for every type. Type 0 also fills price, commission
	 * and date, and type 1 fills the broker fields. Fields not filled for the given type stay real
	 * null, not "null". Any other type fills only the four common fields.
	 */
	public NoticeBean(int type, StringMap map) {
		this.noticeType = type;
		this.houseArea = String.valueOf(map.get("houseArea"));
		this.houseRoad = String.valueOf(map.get("houseRoad"));
		this.houseName = String.valueOf(map.get("houseName"));
		this.houseId = String.valueOf(map.get("houseId"));
		switch (type) {
		case 0:
			this.housePrice = String.valueOf(map.get("housePrice"));
			this.houseYongjin = String.valueOf(map.get("houseYongjin"));
			this.houseAddDt = String.valueOf(map.get("houseAddDt"));
			break;
		case 1:
			this.brokersUserId = String.valueOf(map.get("brokersUserId"));
			this.brokersUserNm = String.valueOf(map.get("brokersUserNm"));
			break;
		}
	}

	public String getHouseArea() {
		return houseArea;
	}

	public String getHouseId() {
		return houseId;
	}

	public String getHouseName() {
		return houseName;
	}

	public String getHousePrice() {
		return housePrice;
	}

	public String getHouseRoad() {
		return houseRoad;
	}

	public String getHouseYongjin() {
		return houseYongjin;
	}

	public String getHouseAddDt() {
		return houseAddDt;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public String getGetNoticeTime() {
		return getNoticeTime;
	}

	public void setGetNoticeTime(String getNoticeTime) {
		this.getNoticeTime = getNoticeTime;
	}

	public String getBrokersUserId() {
		return brokersUserId;
	}

	public String getBrokersUserNm() {
		return brokersUserNm;
	}
}
