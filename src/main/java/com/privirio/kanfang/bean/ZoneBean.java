/*
 * Turns one area record from a string-keyed map into read-only strings, each read with
 * String.valueOf, so a missing key yields the text "null".
 */
package com.privirio.kanfang.bean;

import com.google.gson.internal.StringMap;

public class ZoneBean {

	private String areaId;
	private String cityId;
	private String areaName;
	private String areaSort;
	private String curcorX;
	private String curcorY;
	public String getAreaId() {return areaId;}
	public String getCityId() {return cityId;}
	public String getAreaName() {return areaName;}
	public String getAreaSort() {return areaSort;}
	public String getCurcorX() {return curcorX;}
	public String getCurcorY() {return curcorY;}
	public ZoneBean(StringMap map) {
		areaId = String.valueOf(map.get("areaId"));
		cityId = String.valueOf(map.get("cityId"));
		areaName = String.valueOf(map.get("areaName"));
		// The sort value is looked up under the key spelled "aREA_SORT", and the lookup must match
		// that case exactly.
		areaSort = String.valueOf(map.get("aREA_SORT"));
		curcorX = String.valueOf(map.get("curcorX"));
		curcorY = String.valueOf(map.get("curcorY"));
	}
	
}
