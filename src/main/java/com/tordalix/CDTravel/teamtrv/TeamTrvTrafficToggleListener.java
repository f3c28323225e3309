/*
 * Toggles the map's traffic layer on each click, using the detail screen's firstLoad flag as the
 * on/off state: false turns traffic on and sets it true, true turns traffic off and clears it.
 */
package com.tordalix.CDTravel.teamtrv;

import android.view.View;

/**
 * 组队游-交通图层监听器
 */
final class TeamTrvTrafficToggleListener implements View.OnClickListener {
	final TeamTrvDetail detail;

	TeamTrvTrafficToggleListener(TeamTrvDetail paramPeachAutoDetail) {
		this.detail = paramPeachAutoDetail;
	}

	@Override
	public final void onClick(View paramView) {
		if (!this.detail.firstLoad) {
			this.detail.map.setTrafficEnabled(true);
			this.detail.firstLoad = true;
		} else {
			this.detail.map.setTrafficEnabled(false);
			this.detail.firstLoad = false;
		}
	}
}
