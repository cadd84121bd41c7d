/*
 * Holds the full detail of one viewing order: timestamps, prices, cash-back and commission
 * amounts, house data, and the passenger and broker on each side. The constructor copies each of
 * its twenty-six fields from a map as text. Only the house status is decoded, on demand, into a
 * HouseInfoBean.HouseStatus; every other value reaches callers as raw text.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

/**
 * 订单详情 bean
 */
public class OrderDetailBean {
	private String actKanfangDt;// Datetime(0) 实际看房时间
	private String actPrice;// Double 实际看房价格
	private String brokersAcceptOrderDt;// Datetime(0) 经纪人接单时间
	private String brokersUserId;// int(5) 经纪人ID
	private String dealDt;// datetime(0) 成交时间
	private String fanXianDt;// datetime(0) 发放返现时间
	private String fanxianKin;// double 返现金额
	private String houseArea;// double 面积
	private String houseCity;// Nvarchar(20) 城市
	private String houseId;// FK int(5) 房源信息ID【外键】
	private String houseName;// description 描述
	private String houseRoad;// Nvarchar(30) 朝向
	private String houseTuijian;// 推荐金额
	/**
	 * Kept as raw text; getHouseStatus parses it each time it is called.
	 */
	private String houseStatus;// Int(11) 房源状况
	private String houseType;// Int(11) 房源类型
	private String orderId;// int(5) 订单ID
	private String orderType;// int(11) 订单类型
	private String passengerSendOrderDt;// Datetime(0) 乘客派单时间
	private String passengerUserId;// int 乘客信息ID【外键】
	private String preKanfangDt;// datetime(0) 预计看房时间
	/**
	 * The constructor reads the key "preKanfangGetOnPlace" with a capital O, while
	 * PassengerNoticeBean reads a key spelled with a lowercase o.
	 */
	private String preKanfangGetOnPlace;// 预计看房上车地点
	private String prePrice;// double 预测看房价格
	private String uploadConfirmImagename;// Nvarchar(100) 签字确认书图片地址
	private String yongjinKin;// double 佣金金额
	private String passengerUserName;// Nvarchar(10) 乘客姓名
	private String brokersUserName;// Nvarchar(20) 经纪人姓名

	/**
	 * Absent keys become the text "null". For houseStatus, that text later falls back to
	 * HOUSE_NO_LOOK in getHouseStatus.
	 */
	public OrderDetailBean(StringMap map) {
		this.actKanfangDt = String.valueOf(map.get("actKanfangDt"));
		this.actPrice = String.valueOf(map.get("actPrice"));
		this.brokersAcceptOrderDt = String.valueOf(map
				.get("brokersAcceptOrderDt"));
		this.brokersUserId = String.valueOf(map.get("brokersUserId"));
		this.brokersUserName = String.valueOf(map.get("brokersUserName"));
		this.dealDt = String.valueOf(map.get("dealDt"));
		this.fanXianDt = String.valueOf(map.get("fanXianDt"));
		this.fanxianKin = String.valueOf(map.get("fanxianKin"));
		this.houseArea = String.valueOf(map.get("houseArea"));
		this.houseCity = String.valueOf(map.get("houseCity"));
		this.houseId = String.valueOf(map.get("houseId"));
		this.houseName = String.valueOf(map.get("houseName"));
		this.houseRoad = String.valueOf(map.get("houseRoad"));
		this.houseStatus = String.valueOf(map.get("houseStatus"));
		this.houseType = String.valueOf(map.get("houseType"));
		this.orderId = String.valueOf(map.get("orderId"));
		this.orderType = String.valueOf(map.get("orderType"));
		this.passengerSendOrderDt = String.valueOf(map
				.get("passengerSendOrderDt"));
		this.passengerUserId = String.valueOf(map.get("passengerUserId"));
		this.passengerUserName = String.valueOf(map.get("passengerUserName"));
		this.preKanfangDt = String.valueOf(map.get("preKanfangDt"));
		this.preKanfangGetOnPlace = String.valueOf(map
				.get("preKanfangGetOnPlace"));
		this.prePrice = String.valueOf(map.get("prePrice"));
		this.uploadConfirmImagename = String.valueOf(map
				.get("uploadConfirmImagename"));
		this.yongjinKin = String.valueOf(map.get("yongjinKin"));
		// The recommendation amount comes from the "tuijianKin" key, not from "houseTuijian".
		this.houseTuijian = String.valueOf(map.get("tuijianKin"));
	}

	public String getBrokersUserName() {
		return brokersUserName;
	}

	public String getPassengerUserName() {
		return passengerUserName;
	}

	public String getActKanfangDt() {
		return actKanfangDt;
	}

	public String getActPrice() {
		return actPrice;
	}

	public String getBrokersAcceptOrderDt() {
		return brokersAcceptOrderDt;
	}

	public String getBrokersUserId() {
		return brokersUserId;
	}

	public String getDealDt() {
		return dealDt;
	}

	public String getFanXianDt() {
		return fanXianDt;
	}

	public String getFanxianKin() {
		return fanxianKin;
	}

	public String getHouseArea() {
		return houseArea;
	}

	public String getHouseCity() {
		return houseCity;
	}

	public String getHouseId() {
		return houseId;
	}

	public String getHouseName() {
		return houseName;
	}

	public String getHouseRoad() {
		return houseRoad;
	}

	/**
	 * Parses the stored code and looks it up by status code, not by filter code. Text that is not
	 * an integer falls back to 0 and yields HOUSE_NO_LOOK; this includes "null" from an absent key
	 * and a decimal such as "2.0". An integer with no matching constant, such as 5, yields null,
	 * so callers must check the result.
	 */
	public HouseInfoBean.HouseStatus getHouseStatus() {
		int type;
		try {
			type = Integer.parseInt(houseStatus);
		} catch (NumberFormatException e) {
			// Falling back to 0 instead of throwing keeps the getter usable on orders whose status
			// entry is missing or malformed.
			type = 0;
		}
		return HouseInfoBean.HouseStatus.getInstance(type);
	}

	public String getHouseType() {
		return houseType;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPassengerSendOrderDt() {
		return passengerSendOrderDt;
	}

	public String getPassengerUserId() {
		return passengerUserId;
	}

	public String getPreKanfangDt() {
		return preKanfangDt;
	}

	public String getPreKanfangGetOnPlace() {
		return preKanfangGetOnPlace;
	}

	public String getPrePrice() {
		return prePrice;
	}

	public String getUploadConfirmImagename() {
		return uploadConfirmImagename;
	}

	public String getYongjinKin() {
		return yongjinKin;
	}

	public String getHouseTuijian() {
		return houseTuijian;
	}
}
