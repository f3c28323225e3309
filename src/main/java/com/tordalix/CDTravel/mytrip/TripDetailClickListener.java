/*
 * Detail-button handler for one trip row, doing what a row tap does. It cancels the list load and
 * marks this position selected. It then opens MyTripDetail for list type 1, or MyTripDetail1 for
 * any other type, with the trip in a Bundle under map.
 */
package com.tordalix.CDTravel.mytrip;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

// 行程列表ListView的item里，详情按钮点击监听
final class TripDetailClickListener implements View.OnClickListener {

	final TripListAdapter adapter;
	private final int position;

	TripDetailClickListener(TripListAdapter adm, int idx) {
		adapter = adm;
		position = idx;
	}

	public final void onClick(View view) {
		adapter.main.loadTask.cancel(true);
		adapter.main.selectedPosition = position;
		adapter.main.tripAdapter
				.setSelectedPosition(adapter.main.selectedPosition);
		adapter.main.tripAdapter.notifyDataSetChanged();

		if (adapter.main.callType.trim().equals("1")) {// 我的行程类型
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", (Serializable) adapter.main.trips
					.get(position));
			CommonUtils.startActivityWithExtras(adapter.main.context, bundle,
					MyTripDetail.class);
		}
		else{
			// Unlike a row tap, this path makes no expiry check.
			try {
				Bundle bundle = new Bundle();
				bundle.putSerializable("map", (Serializable) adapter.main.trips
						.get(position));
				CommonUtils.startActivityWithExtras(adapter.main.context, bundle,
						MyTripDetail1.class);
			} catch (Exception e) {

			}
		}

	}
}
