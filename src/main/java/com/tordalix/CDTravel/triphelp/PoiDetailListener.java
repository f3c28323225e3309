/*
 * Opens the detail screen for the place a TripScheme points at. The area id, name and business
 * type are packed into a map under the "map" extra. The trimmed type chooses the screen: 1 scenic,
 * 2 hotel, 3 hall, 4 shop.
 */
package com.tordalix.CDTravel.triphelp;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.hall.HallDetail;
import com.tordalix.CDTravel.hotel.HotelDetail;
import com.tordalix.CDTravel.shop.ShopDetail;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import model.TripScheme;

final class PoiDetailListener implements View.OnClickListener {
	final TraceLoadTask owner;
	private final TripScheme  scheme;
	PoiDetailListener(TraceLoadTask arg1, TripScheme arg2) {
		owner = arg1;
		scheme = arg2;
	}
	@Override
	public final void onClick(View v) {
		Map<String, String> tmpMap = new HashMap<String, String>();
		tmpMap.put("Id",scheme.getSAreaId());
		tmpMap.put("Name",scheme.getSAreaName());
		tmpMap.put("Type",scheme.getBizType());
		Bundle bundle = new Bundle();
		// HashMap is Serializable, so the cast holds and the map is carried whole inside the
		// Bundle.
		bundle.putSerializable("map", (Serializable) tmpMap);
		// For example, a type of " 2 " trims to "2" and opens HotelDetail; a type outside 1 to 4
		// leaves the click with no effect.
		if( "1".equals(tmpMap.get("Type").trim())){
			CommonUtils.startActivityWithExtras(owner.main.activityContext, bundle, ScenicDetail.class);
		}else if( "2".equals(tmpMap.get("Type").trim())){
			CommonUtils.startActivityWithExtras(owner.main.activityContext, bundle, HotelDetail.class);
		}else if( "3".equals(tmpMap.get("Type").trim())){
			CommonUtils.startActivityWithExtras(owner.main.activityContext, bundle, HallDetail.class);
		}else if( "4".equals(tmpMap.get("Type").trim())){
			CommonUtils.startActivityWithExtras(owner.main.activityContext, bundle, ShopDetail.class);
		}
	}
}
