/*
 * Opens the detail screen for a tapped row of the trip list, passing that row's trip object in a
 * Bundle under the key map. It first cancels any running list load and marks the row as selected
 * in the adapter. For list type 1 it opens MyTripDetail. For any other type it opens MyTripDetail1
 * and, if the trip's end time has already passed, shows an expired notice.
 */
package com.tordalix.CDTravel.mytrip;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tordalix.CDTravel.Utils.CommonUtils;

import model.CollectionPointInfo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

//主列表 跳转到详情界面的事件监听
final class MyTripItemClickListener implements
android.widget.AdapterView.OnItemClickListener {

	final MyTripMain main;

	MyTripItemClickListener(MyTripMain adm) {
		main = adm;
	}

	public void onItemClick(AdapterView av, View v, int idx, long id) {
		// The "more" footer has no trip behind it.
		if (idx >= main.trips.size())
			return;
		main.loadTask.cancel(true);
		main.selectedPosition = idx;
		main.tripAdapter.setSelectedPosition(main.selectedPosition);
		main.tripAdapter.notifyDataSetChanged();
		if (main.callType.trim().equals("1")) {// 我的行程类型
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", (Serializable) main.trips.get(idx));
			CommonUtils.startActivityWithExtras(main.context, bundle,
					MyTripDetail.class);
		} else {// 待审核
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
			// An end time that does not match the yyyy/MM/dd hh:mm:ss pattern throws
			// ParseException, so the trip is treated as not expired.
			boolean expired = false;
			try {
				expired = new Date().after(df1.parse(((CollectionPointInfo) main.trips.get(idx))
						.getTrace().getEndUtc()));
			} catch (ParseException e) {
			}
			try {
				Bundle bundle = new Bundle();
				bundle.putSerializable("map",
						(Serializable) main.trips.get(idx));
				CommonUtils.startActivityWithExtras(main.context, bundle,
						MyTripDetail1.class);
				if (expired)
					Toast.makeText(main.context, "此行程已过期", 1000)
						.show();
			} catch (Exception e) {

			}
		}
	}

}
