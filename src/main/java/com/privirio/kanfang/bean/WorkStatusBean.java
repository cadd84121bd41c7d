/*
 * Wraps the "result" entry of a string-keyed map as text, giving "null" when the entry is missing.
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

public class WorkStatusBean {
	
	private String result;

	public WorkStatusBean(StringMap map) {
		result = String.valueOf(map.get("result"));
	}

	public String getResult() {return result;}

}
