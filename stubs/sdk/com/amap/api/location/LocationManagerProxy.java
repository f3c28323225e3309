// Stand-in for the AMap location SDK class LocationManagerProxy: hands requests on to the system LocationManager
// and passes each fix it delivers to the app's AMapLocationListener as an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocationManagerProxy {

	private static final String TAG = "LocationManagerProxy";
	/** The SDK's own network positioning; here the system network provider does that job. */
	private static final String LBS_PROVIDER = "lbs";

	private final LocationManager system;
	/** One registration with the system per app listener, so asking again replaces the old one. */
	private final Map<AMapLocationListener, LocationListener> bridges = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(LocationManager system) {
		this.system = system;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
	}

	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		return system.getBestProvider(criteria, enabledOnly);
	}

	/**
	 * Registers listener for fixes from provider ("lbs" means the network provider, any other name is
	 * passed on as is), at most every minTime ms and minDistance m. Fixes arrive on the calling
	 * thread's looper, or the main one when it has none. A provider the system lacks, or a missing
	 * location permission, leaves the listener unregistered and is only logged.
	 */
	public synchronized void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		if (listener == null) {
			return;
		}
		String systemProvider = LBS_PROVIDER.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		LocationListener bridge = bridges.get(listener);
		if (bridge == null) {
			bridge = new Bridge(listener);
		}
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		try {
			system.requestLocationUpdates(systemProvider, minTime, minDistance, bridge, looper);
			bridges.put(listener, bridge);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "no location provider " + systemProvider, e);
		} catch (SecurityException e) {
			Log.w(TAG, "no permission for location provider " + systemProvider, e);
		}
	}

	public synchronized void removeUpdates(AMapLocationListener listener) {
		LocationListener bridge = bridges.remove(listener);
		if (bridge != null) {
			system.removeUpdates(bridge);
		}
	}

	/**
	 * Unregisters every listener this proxy registered.
	 */
	public synchronized void destroy() {
		for (Iterator<LocationListener> it = bridges.values().iterator(); it.hasNext();) {
			system.removeUpdates(it.next());
		}
		bridges.clear();
	}

	/**
	 * The listener the system sees: turns each fix into an AMapLocation and passes provider events on.
	 */
	private static final class Bridge implements LocationListener {
		private final AMapLocationListener listener;

		Bridge(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			listener.onLocationChanged(new AMapLocation(location));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}
	}
}
