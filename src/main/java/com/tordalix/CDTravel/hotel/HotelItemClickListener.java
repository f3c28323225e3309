/*
 * Handles a tap on a row of HotelMain's hotel list. It stops the running list query, marks the row
 * as selected and redraws the adapter. It then picks a destination from the activity's state,
 * checked in this order. Navigation mode opens the location map at the row's coordinates. mapData
 * set opens the feedback screen with the row map. A resultCode other than -1 returns the row to
 * the caller and finishes. Otherwise the hotel detail screen opens with the row map.
 */
package com.tordalix.CDTravel.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.feedback.FeedbackCommit;
import com.tordalix.CDTravel.mapabc.MyLocation;

import java.io.Serializable;
import java.util.Map;

/**
 * 对一条酒店信息进行详细查看的监听
 */
final class HotelItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final HotelMain activity;
	HotelItemClickListener(HotelMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Cancelling fires HotelListTask.onCancelled, which steps pageIndex back when this task is
		// still the current query.
		activity.queryTask.cancel(true);
		activity.resultAdapter.setSelectedPosition(position);
		activity.resultAdapter.notifyDataSetChanged();
		
		// 导航模式，打开定位地图
		if (activity.navigationData != null) {
			activity.queryTask.cancel(true);
			activity.resultAdapter.setSelectedPosition(position);
			activity.resultAdapter.notifyDataSetChanged();
			Map tempMap = (Map) activity.itemList.get(position);
			String tempLat = ((String) tempMap.get("Latitude"));
			String tempLng = ((String) tempMap.get("Longitude"));
			// The map opens only when both coordinates are non-blank and non-zero. For example, a
			// latitude of "0" makes the tap do nothing beyond the selection. Non-numeric text
			// makes parseDouble throw.
			if(tempLat != null && !tempLat.trim().equals("") && Double.parseDouble(tempLat.trim()) != 0  && tempLng != null && !tempLng.trim().equals("") && Double.parseDouble(tempLng.trim()) != 0)
			{
				Bundle extras = new Bundle();// 存放的数据集
				extras.putDouble("lat", Double.parseDouble(tempLat.trim()));
				extras.putDouble("lng", Double.parseDouble(tempLng.trim()));
				CommonUtils.startActivityWithExtras(activity.context, extras, MyLocation.class);
			}
		} else if (activity.mapData != null) {
			activity.queryTask.cancel(true);
			activity.resultAdapter.setSelectedPosition(position);
			activity.resultAdapter.notifyDataSetChanged();
			Bundle extras = new Bundle();// 存放的数据集
			extras.putSerializable("map", (Serializable) activity.itemList.get(position));
			CommonUtils.startActivityWithExtras(activity.context, extras, FeedbackCommit.class);
		} else {
			// A resultCode other than -1 hands the row map back to the calling activity under
			// "map" and closes the list.
			if (activity.resultCode != -1) {
				Intent intent = new Intent();
				intent.putExtra("map",  (Serializable) activity.itemList.get(position));
				activity.setResult(activity.resultCode, intent);
				activity.finish();
			} else {
				Bundle extras = new Bundle();// 存放的数据集
				extras.putSerializable("map", (Serializable) activity.itemList.get(position));
				CommonUtils.startActivityWithExtras(activity.context, extras, HotelDetail.class);
			}
		}
	}
}
