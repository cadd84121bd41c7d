// Stand-in for Baidu's map SDK (a renderer): how the own position is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	final LocationMode mode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.mode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}

	public enum LocationMode {
		FOLLOWING
	}
}
