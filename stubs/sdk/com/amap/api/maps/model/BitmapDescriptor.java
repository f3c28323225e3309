// Stand-in for the AMap map SDK class BitmapDescriptor: names the drawable a marker is drawn with; holds no bitmap.
package com.amap.api.maps.model;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
