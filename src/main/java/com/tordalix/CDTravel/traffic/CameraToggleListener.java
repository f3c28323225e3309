/*
 * Handles a click on the locate button by moving the map camera between two views and flipping the
 * owner's shared locating flag each time. When the flag is set, it moves to the fixed target given
 * at construction. Otherwise it copies the config latitude and longitude into the owner's
 * myLocation and moves there.
 */
package com.tordalix.CDTravel.traffic;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** 
 * @ClassName: CameraToggleListener 
 *  <p>
 *  定位事件监听类
 */
final class CameraToggleListener implements View.OnClickListener {
	final TrafficMainForMap owner;
	private final LatLng target;

	CameraToggleListener(TrafficMainForMap ownerActivity, LatLng latLng) {
		owner = ownerActivity;
		target = latLng;
	}

	@Override
	public final void onClick(View v) {
		// Both moves use zoom 11.7 and bearing 0. Starting from false, clicks go to the device
		// position (flag true), then back to target (flag false), and so on.
		if (owner.locating == true) {
			owner.aMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition.Builder()
							.target(target).zoom(11.7f).bearing(0).build()));
			owner.locating = false;

		} else {

			//定位
			owner.myLocation=new LatLng(owner.application.getConfig().getLatitude(),owner.application.getConfig().getLongitude());
			owner.aMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition.Builder()
							.target(owner.myLocation).zoom(11.7f).bearing(0).build()));
			owner.locating = true;
		}

	}

}
