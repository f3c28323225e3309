/*
 * Timer task that redraws the device-position marker on the owner's map. A tick on the timer
 * thread re-posts the same task to the UI thread. There, while the owner's refreshTimer is
 * non-null, it removes the previous selectedMarker and copies the config latitude and longitude
 * into the owner. While firstLoad is set, it also centres the camera at zoom 12 and clears the
 * flag. Finally it adds a red marker at that point and stores it as selectedMarker for the next
 * tick to remove.
 */
package com.tordalix.CDTravel.traffic;

import android.os.Looper;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalix.CDTravel.R;

import java.util.TimerTask;

/** 
 * @ClassName: LocationMarkerTask 
 *  <p>
 *  定位标记刷新任务
 */
final class LocationMarkerTask extends TimerTask {
	final TrafficMainForMap owner;
	
	LocationMarkerTask(TrafficMainForMap ownerActivity) {
		owner = ownerActivity;
	}
	
	@Override
	public final void run() {
		// The map belongs to the UI thread, so the timer's tick runs again there.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			owner.runOnUiThread(this);
			return;
		}
		if (owner.refreshTimer != null) {
			if (owner.selectedMarker != null) {
				owner.selectedMarker.remove();
			}
			
			owner.latitude = owner.application.getConfig().getLatitude();
			owner.longitude = owner.application.getConfig().getLongitude();
			LatLng cenpt = new LatLng(owner.application.getConfig().getLatitude(),owner.application.getConfig().getLongitude());
			//将地图移到当前经纬度位置
			if (owner.firstLoad) {
				owner.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cenpt, 12));
				owner.firstLoad = false;
			}
			//添加图标
			owner.selectedMarker = owner.aMap.addMarker(new MarkerOptions()
					.position(cenpt)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.da_marker_red)));
		}
	}
}
