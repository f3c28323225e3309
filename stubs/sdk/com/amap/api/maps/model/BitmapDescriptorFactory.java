// Stand-in for the AMap map SDK class BitmapDescriptorFactory: makes marker icons from drawable ids without decoding them.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
