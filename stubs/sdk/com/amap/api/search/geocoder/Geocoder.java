// Stand-in for the AMap search SDK class Geocoder: reverse geocoding handed on to android.location.Geocoder.
package com.amap.api.search.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.search.core.AMapException;

import java.io.IOException;
import java.util.List;

public class Geocoder {

	private final android.location.Geocoder system;

	public Geocoder(Context context) {
		this.system = new android.location.Geocoder(context);
	}

	/**
	 * Up to maxResults addresses near the point, nearest first, as the system geocoder finds them.
	 */
	public List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws AMapException {
		try {
			return system.getFromLocation(latitude, longitude, maxResults);
		} catch (IOException e) {
			throw new AMapException("geocoder unavailable: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			throw new AMapException("invalid parameter: " + e.getMessage());
		}
	}
}
