// Stand-in for the Baidu map SDK's MapView: the map widget. Here it is a plain FrameLayout that
// holds its controller and overlays and shows popup views as its children; it draws no tiles.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends FrameLayout {

	private static final String KEY_LAT = "com.baidu.mapapi.map.MapView.latitudeE6";
	private static final String KEY_LON = "com.baidu.mapapi.map.MapView.longitudeE6";
	private static final String KEY_ZOOM = "com.baidu.mapapi.map.MapView.zoom";

	private final MapController controller = new MapController();
	private final List<ItemizedOverlay> overlays = new ArrayList<ItemizedOverlay>();
	private boolean builtInZoomControls;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<ItemizedOverlay> getOverlays() {
		return overlays;
	}

	/** Redraws the map after its overlays changed. */
	public void refresh() {
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	/** Frees the map: drops the overlays and the popup views. */
	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/** Keeps the map's centre and zoom across a recreation of the screen. */
	public void onSaveInstanceState(Bundle outState) {
		GeoPoint center = controller.getCenter();
		if (center != null) {
			outState.putInt(KEY_LAT, center.getLatitudeE6());
			outState.putInt(KEY_LON, center.getLongitudeE6());
		}
		outState.putFloat(KEY_ZOOM, controller.getZoomLevel());
	}

	public void onRestoreInstanceState(Bundle savedState) {
		if (savedState == null) {
			return;
		}
		if (savedState.containsKey(KEY_LAT) && savedState.containsKey(KEY_LON)) {
			controller.setCenter(new GeoPoint(savedState.getInt(KEY_LAT), savedState.getInt(KEY_LON)));
		}
		if (savedState.containsKey(KEY_ZOOM)) {
			controller.setZoom(savedState.getFloat(KEY_ZOOM));
		}
	}

	/** Layout parameters of a view shown on the map (a popup). */
	public static class LayoutParams extends FrameLayout.LayoutParams {

		public LayoutParams(int width, int height, int gravity) {
			super(width, height, gravity);
		}
	}
}
