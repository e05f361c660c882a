// Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient
// works with. The stand-in's client reads only openGps (whether it may use the GPS provider).
package com.baidu.location;

public class LocationClientOption {

	/** Accuracy mode of the Baidu SDK; only the mode the app sets. */
	public enum LocationMode {
		Hight_Accuracy
	}

	private LocationMode locationMode;
	private String coorType;
	private boolean needAddress;
	private boolean needDeviceDirect;
	boolean openGps;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
