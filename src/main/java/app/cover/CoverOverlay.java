package app.cover;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralletor.qerwcover.CoverMapActivity;

public final class CoverOverlay extends ItemizedOverlay {
	final CoverMapActivity activity;

	public CoverOverlay(CoverMapActivity paramCoverMapActivity,
			Drawable paramDrawable, MapView paramMapView) {
		super(paramDrawable, paramMapView);
		this.activity = paramCoverMapActivity;
	}

	public final boolean onTap(int paramInt) {
		OverlayItem localOverlayItem = getItem(paramInt);

		CoverMapActivity.setSelectedItem(activity, localOverlayItem);
		
		CoverMapActivity.getPopupButton(activity).setText(
				"编号:" + getItem(paramInt).getTitle());
		

		GeoPoint geo = new GeoPoint(CoverMapActivity.getSelectedItem(activity).getPoint().getLatitudeE6(),
				CoverMapActivity.getSelectedItem(activity)
						.getPoint().getLongitudeE6());

		CoverMapActivity.getPopup(activity).showPopup(CoverMapActivity.getPopupButton(activity), geo, 32);
		return true;

	}

	public final boolean onTap(GeoPoint paramGeoPoint, MapView paramMapView) {
		if (CoverMapActivity.getPopup(activity) != null) {
			CoverMapActivity.getPopup(activity).hidePop();
			paramMapView.removeView(CoverMapActivity.getPopupButton(activity));
		}
		return false;
	}
}
