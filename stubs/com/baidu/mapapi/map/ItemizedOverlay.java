// Stand-in for the Baidu map SDK's ItemizedOverlay: a layer of markers on a MapView. It holds
// the items; subclasses override the two onTap forms (a marker tapped, the map tapped elsewhere).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ItemizedOverlay {

	private final Drawable marker;
	private final MapView mapView;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public OverlayItem getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/** The marker at index was tapped; true when handled. */
	public boolean onTap(int index) {
		return false;
	}

	/** The map was tapped at point (not on a marker); true when handled. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
