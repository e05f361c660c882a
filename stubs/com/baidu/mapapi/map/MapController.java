// Stand-in for the Baidu map SDK's MapController: steers a MapView. Here it keeps the centre
// and the zoom level that were set.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private boolean clickEnabled;
	private float zoom;
	private GeoPoint center;

	MapController() {
	}

	public void enableClick(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public float getZoomLevel() {
		return zoom;
	}
}
