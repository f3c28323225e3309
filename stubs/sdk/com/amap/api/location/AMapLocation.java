// Stand-in for the AMap location SDK class AMapLocation: a fix from the system LocationManager, handed to AMapLocationListener.
package com.amap.api.location;

import android.location.Location;

/**
 * Carries no address fields such as city or district, unlike the SDK's AMapLocation.
 */
public class AMapLocation extends Location {

	AMapLocation(Location location) {
		super(location);
	}
}
