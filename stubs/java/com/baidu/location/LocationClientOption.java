// Stand-in for Baidu's location SDK (a device): what a fix should hold. Mode, direction, GPS and coordinate type change nothing here.
package com.baidu.location;

public class LocationClientOption {
	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setNeedDeviceDirect(boolean needDirect) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
