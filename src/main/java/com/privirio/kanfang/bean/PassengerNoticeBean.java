/*
 * Represents one order notice for a passenger, combining order, broker and house data read from a
 * map with a receive time that is set separately. The constructor fills fifteen fields from the
 * map. The receive time is never read from the map and stays null until setGetOrderSystemTime is
 * called. Most fields have setters, so a held notice can be changed in place. status,
 * passengerSendOrderDt, preKanfangDt and preKanfangGetonPlace have no setter.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

/**
 * 乘客订单公告信息 bean
 */
public class PassengerNoticeBean {
	private String getOrderSystemTime;// 收到公告时时间

	private String brokersAcceptOrderDt;// Nvarchar(50) 接单时间
	private String brokersUserId;// Int(11) 经纪人用户ID
	private String brokersUserNm;// 经纪人姓名
	private String fanXianKin;// 返现金额
	private String houseArea;// double 面积
	private String houseFilename;// Nvarchar(100)房源图片
	private String houseId;// Int32 房源编号
	private String houseInfo;// Nvarchar(50) 基本信息
	private String houseName;// description
	private String houseRoad;// Nvarchar(30) 朝向
	private String orderId;// int(5) 订单ID
	/**
	 * Order status stays raw text here; unlike OrderDetailBean, this class does not decode it into
	 * HouseStatus.
	 */
	private String status;// Int(11) 订单状态
	private String passengerSendOrderDt;// 乘客发出订单时间
	private String preKanfangDt;// 预计看房时间
	private String preKanfangGetonPlace;// 上车地点

	/**
	 * The map is typed to String values, yet each entry still passes through String.valueOf, so an
	 * absent key is stored as the text "null" rather than as a null reference.
	 */
	public PassengerNoticeBean(StringMap<String> map) {
		this.houseId = String.valueOf(map.get("houseId"));
		this.brokersAcceptOrderDt = String
				.valueOf(map.get("brokersAcceptOrderDt"));
		this.brokersUserId = String.valueOf(map.get("brokersUserId"));
		this.brokersUserNm = String.valueOf(map.get("brokersUserNm"));
		this.fanXianKin = String.valueOf(map.get("fanXianKin"));
		this.houseFilename = String.valueOf(map.get("houseFilename"));
		this.houseInfo = String.valueOf(map.get("houseInfo"));
		this.houseArea = String.valueOf(map.get("houseArea"));
		this.houseRoad = String.valueOf(map.get("houseRoad"));
		this.houseName = String.valueOf(map.get("houseName"));
		this.orderId = String.valueOf(map.get("orderId"));
		this.status = String.valueOf(map.get("status"));
		this.passengerSendOrderDt = String
				.valueOf(map.get("passengerSendOrderDt"));
		this.preKanfangDt = String.valueOf(map.get("preKanfangDt"));
		// This key has a lowercase o in "Geton", unlike the key OrderDetailBean reads.
		this.preKanfangGetonPlace = String.valueOf(map
				.get("preKanfangGetonPlace"));
	}

	public String getBrokersAcceptOrderDt() {
		return brokersAcceptOrderDt;
	}

	/**
	 * Each setter changes one field with no checks. The broker id, name and accept time are
	 * independent fields, so updating one does not touch the others.
	 */
	public void setBrokersAcceptOrderDt(String brokersAcceptOrderDt) {
		this.brokersAcceptOrderDt = brokersAcceptOrderDt;
	}

	public String getBrokersUserId() {
		return brokersUserId;
	}

	public void setBrokersUserId(String brokersUserId) {
		this.brokersUserId = brokersUserId;
	}

	public String getBrokersUserNm() {
		return brokersUserNm;
	}

	public void setBrokersUserNm(String brokersUserNm) {
		this.brokersUserNm = brokersUserNm;
	}

	public String getFanXianKin() {
		return fanXianKin;
	}

	public void setFanXianKin(String fanXianKin) {
		this.fanXianKin = fanXianKin;
	}

	public String getHouseArea() {
		return houseArea;
	}

	public void setHouseArea(String houseArea) {
		this.houseArea = houseArea;
	}

	public String getHouseFilename() {
		return houseFilename;
	}

	public void setHouseFilename(String houseFilename) {
		this.houseFilename = houseFilename;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseInfo() {
		return houseInfo;
	}

	public void setHouseInfo(String houseInfo) {
		this.houseInfo = houseInfo;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getHouseRoad() {
		return houseRoad;
	}

	public void setHouseRoad(String houseRoad) {
		this.houseRoad = houseRoad;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getStatus() {
		return status;
	}

	public String getPassengerSendOrderDt() {
		return passengerSendOrderDt;
	}

	public String getPreKanfangDt() {
		return preKanfangDt;
	}

	public String getPreKanfangGetonPlace() {
		return preKanfangGetonPlace;
	}

	public String getGetOrderSystemTime() {
		return getOrderSystemTime;
	}

	/**
	 * Stores whatever text is passed, null included; nothing here formats or checks the time.
	 */
	public void setGetOrderSystemTime(String getOrderSystemTime) {
		this.getOrderSystemTime = getOrderSystemTime;
	}

}
