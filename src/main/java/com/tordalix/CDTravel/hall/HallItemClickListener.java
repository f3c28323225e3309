/*
 * Decides what tapping a hall row does, based on the mode the list screen was opened in. Every tap
 * first cancels the running list task and marks the tapped row. The branches are tried in order:
 * navExtra opens the map at the row's coordinates, and extraMap opens the feedback form with the
 * row. A resultCode other than -1 returns the row to the caller and finishes, and otherwise the
 * hall detail screen opens.
 */
package com.tordalix.CDTravel.hall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.feedback.FeedbackCommit;
import com.tordalix.CDTravel.mapabc.MyLocation;

import java.io.Serializable;
import java.util.Map;

final class HallItemClickListener implements AdapterView.OnItemClickListener {
	final HallMain main;
	
	HallItemClickListener(HallMain main) {
		super();
		
		this.main = main;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Cancelling makes HallListTask.onCancelled step pageIndex back, so the page that was
		// loading is requested again later.
		main.listTask.cancel(true);
		main.adapter.setSelectedPosition(position);
		main.adapter.notifyDataSetChanged();
		// 跳转到地图
		if (main.navExtra != null) {
			main.listTask.cancel(true);
			main.adapter.setSelectedPosition(position);
			main.adapter.notifyDataSetChanged();
			Map<String, String> map = (Map<String, String>) main.items.get(position);
			String lat = map.get("Latitude");
			String lng = map.get("Longitude");
			// Both coordinates must be non-blank and non-zero, or the tap does nothing, e.g. a
			// Latitude of "0" opens no map.
			if (lat != null && !lat.trim().equals("")
					&& Double.parseDouble(lat.trim()) != 0 && lng != null
					&& !lng.trim().equals("")
					&& Double.parseDouble(lng.trim()) != 0) {
				Bundle bundle = new Bundle();
				bundle.putDouble("lat", Double.parseDouble(lat.trim()));
				bundle.putDouble("lng", Double.parseDouble(lng.trim()));
				CommonUtils.startActivityWithExtras(main.context, bundle,
						MyLocation.class);
			}
		} else if (main.extraMap != null) {
			// 跳转到意见反馈的提交页面
			main.listTask.cancel(true);
			main.adapter.setSelectedPosition(position);
			main.adapter.notifyDataSetChanged();
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", (Serializable) main.items.get(position));
			CommonUtils.startActivityWithExtras(main.context, bundle,
					FeedbackCommit.class);
		} else if (main.resultCode != -1) {
			Intent intent = new Intent();
			intent.putExtra("map", (Serializable) main.items.get(position));
			// The caller receives the row's map under "map" with its own result code.
			main.setResult(main.resultCode, intent);
			main.finish();
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", (Serializable) main.items.get(position));
			CommonUtils.startActivityWithExtras(main.context, bundle,
					HallDetail.class);
		}
	}
}
