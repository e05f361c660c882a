// Stand-in for the Baidu map SDK's PopupClickListener: hears a click on a PopupOverlay's popup.
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup(int index);
}
