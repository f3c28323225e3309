/*
 * Opens the detail screen for one step of a loaded trace when that row's view button is tapped.
 * LoadTraceTask builds one listener per step row, and the listener picks the target activity from
 * the step's BizType.
 */
package com.tordalix.CDTravel.triphelp;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.hall.HallDetail;
import com.tordalix.CDTravel.hotel.HotelDetail;
import com.tordalix.CDTravel.shop.ShopDetail;

import java.util.HashMap;

import model.TripScheme;

final class DetailViewListener implements android.view.View.OnClickListener {
	final LoadTraceTask owner;
	private final TripScheme step;
	
	DetailViewListener(final LoadTraceTask owner, TripScheme step) {
		this.owner = owner;
		this.step = step;
	}
	
	@Override
	public void onClick(View v) {
		// The map goes into the bundle under "map" with the keys Id, which is the step's own Id
		// and not its SAreaId, and Name.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Id", step.getId());
		map.put("Name", step.getSAreaName());					
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", map);
		
		// BizType values "1" to "4" select scenic, hotel, hall or shop detail after trimming, so "
		// 2 " opens HotelDetail; any other value makes the tap do nothing.
		if("1".equals(step.getBizType().trim()))
		{
			CommonUtils.startActivityWithExtras(owner.detail.context, bundle, ScenicDetail.class);
		}else if("2".equals(step.getBizType().trim()))
		{
			CommonUtils.startActivityWithExtras(owner.detail.context, bundle, HotelDetail.class);
		}else if("3".equals(step.getBizType().trim()))
		{
			CommonUtils.startActivityWithExtras(owner.detail.context, bundle, HallDetail.class);
		}else if("4".equals(step.getBizType().trim()))
		{
			CommonUtils.startActivityWithExtras(owner.detail.context, bundle, ShopDetail.class);
		}	
	}
}
