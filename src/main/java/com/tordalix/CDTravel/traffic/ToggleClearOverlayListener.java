package com.tordalix.CDTravel.traffic;

import android.view.View;

/** 
 * @ClassName: ToggleClearOverlayListener 
 *  <p>
 *  清除地图覆盖物事件监听类
 */
final class ToggleClearOverlayListener implements View.OnClickListener {
	final TrafficMainForMap owner;
	
	ToggleClearOverlayListener(TrafficMainForMap ownerActivity) {
		owner = ownerActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Both branches clear the map; only turning it back on redraws markers via addVideoMarkers.
		if (owner.mapReady) {
			owner.mapReady = false;
			owner.aMap.clear();
		} else {
			owner.mapReady = true;
			owner.aMap.clear();
			
			//重新添加覆盖物
			owner.addVideoMarkers();
		}
	}
}
