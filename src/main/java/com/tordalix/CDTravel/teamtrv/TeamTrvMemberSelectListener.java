/*
 * When a member is picked in the team member spinner, records the index on the detail screen. If
 * location reports exist, it centers the map at zoom 18 on the matching member's last position. A
 * toast says the member is not logged in or has GPS off when no report matches.
 */
package com.tordalix.CDTravel.teamtrv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import app.model.TeamLocation;

import java.util.HashMap;

/**
 * 队友多选框被选中时事件监听器
 */
final class TeamTrvMemberSelectListener implements AdapterView.OnItemSelectedListener {
	final TeamTrvDetail detail;

	TeamTrvMemberSelectListener(TeamTrvDetail paramPeachAutoDetail) {
		this.detail = paramPeachAutoDetail;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onItemSelected(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The index is stored before the empty check, so the selection is kept even when no
		// locations have loaded.
		this.detail.selectedIndex = paramInt;
		
		if ((detail.locationItems == null) || (detail.locationItems.size() <= 0))
			return;	
		
		boolean found = false;
		for (int i = 0; i < detail.locationItems.size(); i++) {
			// Every report is checked, so with several matches the camera ends on the last one.
			if (((String) ((HashMap<String, String>) detail.members.get(paramInt)).get("UserId")).trim().equals(((TeamLocation) detail.locationItems.get(i)).getMemberId())) {
				String str3 = ((TeamLocation) detail.locationItems.get(i)).getPosY();
				String str4 = ((TeamLocation) detail.locationItems.get(i)).getPosX();
				if (str3.trim().equals(""))
					str3 = "0.0";
				if (str4.trim().equals(""))
					str4 = "0.0";
				
				// PosY is used as latitude and PosX as longitude; blank values become 0.0 first.
				LatLng localLatLng = new LatLng(Double.parseDouble(str3), Double.parseDouble(str4));
				// The camera moves unless both values are zero, yet found is still set. A blank
				// position therefore neither moves the map nor shows the toast.
				if ((Double.parseDouble(str3) != 0.0D) || (Double.parseDouble(str4) != 0.0D)){
					this.detail.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
							.target(localLatLng).zoom(18.0F)
							.bearing(0.0F).tilt(0.0F)
							.build()));
				}
				found = true;
			}
		}
		if (!found) {
			Toast.makeText(detail.context, "该队员未登录或GPS功能已关闭", 1000).show();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView paramAdapterView) {
	}
}
