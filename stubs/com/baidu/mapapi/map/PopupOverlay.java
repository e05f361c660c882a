// Stand-in for the Baidu map SDK's PopupOverlay: the bubble shown over a marker. Here
// showPopup adds the popup view to the MapView as a child and hidePop removes it.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {

	private final MapView mapView;
	private final PopupClickListener listener;
	private View popupView;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	/**
	 * Shows view over point, raised by yOffset pixels. The stand-in draws no map, so the popup
	 * sits in the middle of the MapView (where the centre is), raised by the offset.
	 */
	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		MapView.LayoutParams params = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		params.bottomMargin = yOffset;
		mapView.addView(view, params);
		popupView = view;
	}

	public void hidePop() {
		if (popupView != null) {
			mapView.removeView(popupView);
			popupView = null;
		}
	}
}
