/*
 * Copies one order record out of a string-keyed map into read-only string fields, pairing house
 * location details with the order's own data; the constructor is the only place the fields are
 * set.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

public class SystemOrderBean {

	private String houseArea;
	private String houseCity;
	private String houseId;
	private String houseName;
	private String houseRoad;
	
	private String orderId;
	private String passengerSendOrderDt;
	private String yongjinKin;
	
	public String getHouseArea() {return houseArea;}
	public String getHouseCity() {return houseCity;}
	public String getHouseId() {return houseId;}
	public String getHouseName() {return houseName;}
	public String getHouseRoad() {return houseRoad;}
	public String getOrderId() {return orderId;}
	public String getPassengerSendOrderDt() {return passengerSendOrderDt;}
	public String getYongjinKin() {return yongjinKin;}
	
	/**
	 * Each key is read with String.valueOf, so a missing key or null value becomes the text "null"
	 * rather than null, and a non-string value becomes its toString text.
	 */
	public SystemOrderBean(StringMap map) {
		houseArea = String.valueOf(map.get("houseArea"));
		houseCity = String.valueOf(map.get("houseCity"));
		houseId = String.valueOf(map.get("houseId"));
		houseName = String.valueOf(map.get("houseName"));
		houseRoad = String.valueOf(map.get("houseRoad"));
		
		orderId = String.valueOf(map.get("orderId"));
		passengerSendOrderDt = String.valueOf(map.get("passengerSendOrderDt"));
		yongjinKin = String.valueOf(map.get("yongjinKin"));
	}
	
}
