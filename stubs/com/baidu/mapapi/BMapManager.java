// Stand-in for the Baidu map SDK's BMapManager: the map engine's entry point, whose init is
// the map key check. No key can be checked here, so init always refuses.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	/** Permission error reported by the key check; any non-zero code means refused. */
	private static final int KEY_REFUSED = 300;

	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * The key check. It always fails: the listener hears a non-zero permission error and the
	 * call answers false. The map views work without it.
	 */
	public boolean init(MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(KEY_REFUSED);
		}
		return false;
	}
}
