/*
 * Popup click listener bound to the map activity; its handler takes no action for any clicked
 * index.
 */
package app.cover;

import com.baidu.mapapi.map.PopupClickListener;
import com.ralletor.qerwcover.CoverMapActivity;

public final class CoverMapPopupListener implements PopupClickListener {
	final CoverMapActivity activity;

	public CoverMapPopupListener(CoverMapActivity activity) {
		this.activity = activity;
	}

	public final void onClickedPopup(int index) {
	}
}
