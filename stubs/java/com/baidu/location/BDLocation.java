// Stand-in for Baidu's location SDK (a device): one location fix.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String cityCode;

	BDLocation(double latitude, double longitude, String cityCode) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.cityCode = cityCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Baidu's city code, or null when the fix has no address. */
	public String getCityCode() {
		return cityCode;
	}

	/** Accuracy in metres: the stand-in's fix is exact. */
	public float getRadius() {
		return 0f;
	}

	/** Heading in degrees: the stand-in device faces north. */
	public float getDirection() {
		return 0f;
	}
}
