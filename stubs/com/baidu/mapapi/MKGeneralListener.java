// Stand-in for the Baidu map SDK's MKGeneralListener: hears the map engine's network and
// key-check (permission) results; 0 means success.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
