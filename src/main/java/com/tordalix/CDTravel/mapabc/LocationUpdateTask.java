package com.tordalix.CDTravel.mapabc;

import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.core.LatLonPoint;
import com.tordalix.CDTravel.R;

import java.util.TimerTask;

/**
 * Fires on the Timer thread every 3 seconds and runs again on the UI thread, where it records the
 * latest fix as the route start (unless the user picked one) and redraws the location marker.
 */
final class LocationUpdateTask extends TimerTask {
	final MyLocation location;

	LocationUpdateTask(MyLocation location) {
		this.location = location;
	}

	@Override
	public final void run() {
		// The map and the route start belong to the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			location.runOnUiThread(this);
			return;
		}
		// Skips until a fix with a non-zero latitude exists and the map is ready, and after
		// onDestroy has nulled the timer.
		if (location.locationTimer == null || location.map == null
				|| location.locationHelper.getConfig().getLatitude() == 0) {
			return;
		}
		if (location.handler != null) {
			Message msg = new Message();
			// Any non-null obj makes AddressHandler start a new address lookup; the value itself
			// is not read.
			msg.obj = "1";
			location.handler.sendMessage(msg);
		}

		if (location.locationMarker != null) {
			// Removes the previous marker so only one location marker stays on the map.
			location.locationMarker.remove();
		}
		location.currentLat = location.locationHelper.getConfig()
				.getLatitude();
		location.currentLng = location.locationHelper.getConfig()
				.getLongitude();
		// The fix is the route start until the user picks another one.
		if (!location.startPicked)
			location.startPoint = new LatLonPoint(location.currentLat,
					location.currentLng);

		LatLng latlng = new LatLng(location.locationHelper.getConfig()
				.getLatitude(), location.locationHelper.getConfig()
				.getLongitude());
		if (location.followLocation) {
			// Zoom level 10 is applied only on the first fix.
			location.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng,
					10));
			location.followLocation = false;
		}

		location.locationMarker = location.map.addMarker(new MarkerOptions()
				.position(latlng).icon(
						BitmapDescriptorFactory
								.fromResource(R.drawable.da_marker_red)));
	}
}
