/*
 * Delete-button handler for one row of the trip list. It starts a TripDeleteTask for the row
 * position it was built with, and that task removes the trip on the server and then from the list.
 */
package com.tordalix.CDTravel.mytrip;

import android.view.View;

import com.tordalix.CDTravel.Utils.CommonUtils;

import model.CollectionPointInfo;

import java.util.HashMap;
import java.util.Map;

// 行程列表ListView里，删除按钮点击监听
final class TripDeleteClickListener implements android.view.View.OnClickListener {
	//参数：    行程Id   用户Id  
	final TripListAdapter adapter;
	private final int position;

	TripDeleteClickListener(TripListAdapter adm, int idx) {
		adapter = adm;
		position = idx;
	}

	public final void onClick(View view) {
		Map map = new HashMap();
		map.put("UserId", adapter.main.sysApplication.getUserSession(adapter.main.context).getUserId());
		map.put("TrakId", ((CollectionPointInfo) adapter.main.trips.get(position))
				.getTrace().getId());
		String temp = new StringBuilder(
				String.valueOf(adapter.main.sysApplication.getUserSession(adapter.main.context).getUserId())).append(
				",").append(
				((CollectionPointInfo) adapter.main.trips.get(position)).getTrace()
						.getId()).toString();
		CommonUtils.doNothing();
		// The task looks up the trip by this position when it runs, so it relies on trips keeping
		// that order until then.
		new TripDeleteTask(TripDeleteClickListener.this,position).execute("");
	}
}
