/*
 * Holds one transaction row as text read from a string-keyed map: balance, order id, amount, time,
 * type and user id.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

/**
 * 交易记录 bean
 */
public class DealRecordsBean {
	private String accountBalance;// double 账户金额
	private String orderId;// int 订单ID
	private String tradeKin;// double 交易金额
	private String tradeTime;// datetime(0) 交易时间
	private String tradeType;// Int(11) 交易类型
	private String userId;// 用户ID

	/**
	 * Amounts and the trade time are not parsed here, so any formatting or arithmetic happens in
	 * the caller. An absent key leaves the field holding "null" rather than null.
	 */
	public DealRecordsBean(StringMap map) {
		this.accountBalance = String.valueOf(map.get("accountBalance"));
		this.orderId = String.valueOf(map.get("orderId"));
		this.tradeKin = String.valueOf(map.get("tradeKin"));
		this.tradeTime = String.valueOf(map.get("tradeTime"));
		this.tradeType = String.valueOf(map.get("tradeType"));
		this.userId = String.valueOf(map.get("userId"));
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTradeKin() {
		return tradeKin;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public String getTradeType() {
		return tradeType;
	}

	public String getUserId() {
		return userId;
	}
}
