/*
 * Handles the view and back buttons of the screen showing a teammate's help request. View opens
 * the map screen with the request's coordinates, and back asks ActivityStack to finish its top
 * entry.
 */
package com.tordalix.CDTravel.teamtrv;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.mapabc.MyLocation;

/**
 * 组队游-接收队友求助界面点击监听器
 */
final class ReceiveHelpClickListener implements View.OnClickListener {
	final ReceiveHelp ReceiveHelp;

	ReceiveHelpClickListener(ReceiveHelp ReceiveHelp) {
		this.ReceiveHelp = ReceiveHelp;
	}

	@Override
	public final void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.btn_view:
			String location1 = this.ReceiveHelp.longitude;
			String location2 = this.ReceiveHelp.latitude;
			// This is skipped when either coordinate is null, blank or exactly zero after parsing,
			// so no map opens without a position. Non-numeric text throws NumberFormatException.
			if (((location1 == null) || location1.trim().equals("") || (Double
					.parseDouble(location1.trim()) == 0.0D)) || (location2 == null) || location2.trim().equals("")
							|| (Double.parseDouble(location2.trim()) == 0.0D))
				return;
			Bundle localBundle = new Bundle();
			localBundle.putDouble("lat", Double.parseDouble(location1.trim()));
			localBundle.putDouble("lng", Double.parseDouble(location2.trim()));
			CommonUtils.startActivityWithExtras(this.ReceiveHelp.context,
					localBundle, MyLocation.class);
			break;
		case R.id.btn_back:
			ActivityStack.getInstance().finishTop();
			break;
		}
	}
}
