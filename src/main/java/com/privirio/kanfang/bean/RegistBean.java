/*
 * Reduces a registration reply to one boolean: only a "result" entry whose text equals "true", in
 * any case, gives true.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

public class RegistBean {
	private boolean result;// 用户注册答复是否正确

	public RegistBean(StringMap map) {
		this.result = Boolean.parseBoolean(String.valueOf(map.get("result")));
	}

	public boolean isResult() {
		return result;
	}

}
