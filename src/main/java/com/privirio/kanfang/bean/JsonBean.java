/*
 * Holds one parsed server reply: result code, message, row count and rows of string-keyed maps.
 * getData returns the stored list itself, not a copy.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

import java.util.List;

/**
 * 服务器返回的JSON：ret 结果码，msg 信息，totalnum 条数，data 数据行
 */
public class JsonBean {
	private int ret;
	private String msg;
	private int totalnum;
	private List<StringMap<Object>> data;

	public JsonBean() {
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getTotalnum() {
		return totalnum;
	}

	@SuppressWarnings("unchecked")
	public <T extends StringMap> List<T> getData() {
		// The double cast accepts any T without checking the elements, so a wrong T fails only
		// where an element is used.
		return (List<T>) (List<?>) data;
	}
}
