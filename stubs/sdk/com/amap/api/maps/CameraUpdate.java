// Stand-in for the AMap map SDK class CameraUpdate: one camera move, either to a whole CameraPosition or to a point at a zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	/** Whole new position, or null when only target and zoom change. */
	final CameraPosition position;
	final LatLng target;
	final float zoom;

	CameraUpdate(CameraPosition position, LatLng target, float zoom) {
		this.position = position;
		this.target = target;
		this.zoom = zoom;
	}

	/**
	 * The camera after this move, starting from current (which may be null before the first move).
	 * A point-and-zoom move keeps the current tilt and bearing.
	 */
	CameraPosition applyTo(CameraPosition current) {
		if (position != null) {
			return position;
		}
		CameraPosition.Builder builder = new CameraPosition.Builder().target(target).zoom(zoom);
		if (current != null) {
			builder.tilt(current.tilt).bearing(current.bearing);
		}
		return builder.build();
	}
}
