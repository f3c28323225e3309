/*
 * Click handler that flips the map's live traffic layer. It keeps the owner's trafficEnabled flag
 * matching the value last passed to setTrafficEnabled, so each click reverses the previous one.
 */
package com.tordalix.CDTravel.traffic;

import android.view.View;

/** 
 * @ClassName: ToggleTrafficLayerListener 
 *  <p>
 *  交通实况事件监听类
 */
final class ToggleTrafficLayerListener implements View.OnClickListener {
	final TrafficMainForMap owner;

	ToggleTrafficLayerListener(TrafficMainForMap ownerActivity) {
		owner = ownerActivity;
	}

	@Override
	public final void onClick(View v) {

		if (owner.trafficEnabled == false) {

			owner.aMap.setTrafficEnabled(true);

			owner.trafficEnabled = true;

		} else {
			owner.aMap.setTrafficEnabled(false);
			owner.trafficEnabled = false;

		}

	}
}
