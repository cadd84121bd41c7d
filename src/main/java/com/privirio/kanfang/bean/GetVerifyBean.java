/*
 * Wraps the single "result" entry of a verification reply, kept as text.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

public class GetVerifyBean {
	private String result;// 验证结果

	public GetVerifyBean(StringMap map) {
		this.result = String.valueOf(map.get("result"));
	}

	public String getResult() {
		return result;
	}
}
