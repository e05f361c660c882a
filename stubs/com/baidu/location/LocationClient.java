// Stand-in for the Baidu location SDK's LocationClient: the positioning service. It hands on to
// Android's own LocationManager (GPS provider when enabled and allowed, else the network
// provider) and delivers every fix as a BDLocation to the registered listeners.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

public class LocationClient {

	private static final String TAG = "LocationClient";

	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts listening for position updates on the main looper. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			locationManager.requestLocationUpdates(provider(), 0L, 0f, updates,
					Looper.getMainLooper());
		} catch (RuntimeException e) {
			// no permission or no such provider: the client stays started but hears nothing
			Log.w(TAG, "location updates unavailable: " + e);
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** Delivers the last known fix (GPS, else network); nothing when there is none. */
	public void requestLocation() {
		Location last = null;
		try {
			if (gpsAllowed()) {
				last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (last == null) {
				last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "last known location unavailable: " + e);
		}
		if (last != null) {
			deliver(last);
		}
	}

	private boolean gpsAllowed() {
		return (option == null || option.openGps)
				&& locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private String provider() {
		return gpsAllowed() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
	}

	private void deliver(Location location) {
		BDLocation fix = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}
}
