// Stand-in for the Baidu location SDK's BDLocationListener: receives each position fix that a
// LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
