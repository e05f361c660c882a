/*
 * Marker overlay for the map activity. Tapping a marker records it as the selected item and shows
 * the shared popup button above it, while tapping open map hides the popup.
 */
package app.cover;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralletor.qerwcover.CoverMapActivity;

public final class CoverOverlay extends ItemizedOverlay {
	final CoverMapActivity activity;

	public CoverOverlay(CoverMapActivity activity,
			Drawable marker, MapView mapView) {
		super(marker, mapView);
		this.activity = activity;
	}

	/**
	 * Sets the button label from the item's title, then anchors the popup at the item's own
	 * latitude and longitude in microdegrees.
	 */
	public final boolean onTap(int index) {
		OverlayItem item = getItem(index);

		CoverMapActivity.setSelectedItem(activity, item);
		
		CoverMapActivity.getPopupButton(activity).setText(
				"编号:" + getItem(index).getTitle());
		

		GeoPoint geo = new GeoPoint(CoverMapActivity.getSelectedItem(activity).getPoint().getLatitudeE6(),
				CoverMapActivity.getSelectedItem(activity)
						.getPoint().getLongitudeE6());

		CoverMapActivity.getPopup(activity).showPopup(CoverMapActivity.getPopupButton(activity), geo, 32);
		return true;

	}

	/**
	 * Returns false so the tap is reported as not handled by this overlay.
	 */
	public final boolean onTap(GeoPoint point, MapView mapView) {
		if (CoverMapActivity.getPopup(activity) != null) {
			CoverMapActivity.getPopup(activity).hidePop();
			mapView.removeView(CoverMapActivity.getPopupButton(activity));
		}
		return false;
	}
}
