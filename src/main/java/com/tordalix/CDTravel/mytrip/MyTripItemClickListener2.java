/*
 * Click handler for a trip schedule item that opens the detail screen matching the item's business
 * type. It passes the item's area id and name as a "map" extra.
 */
package com.tordalix.CDTravel.mytrip;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.hall.HallDetail;
import com.tordalix.CDTravel.hotel.HotelDetail;
import model.TripScheme;
import com.tordalix.CDTravel.shop.ShopDetail;

import java.util.HashMap;

final class MyTripItemClickListener2 implements View.OnClickListener {

	final MyTripDetail detail;
	private final TripScheme item;

	MyTripItemClickListener2(final MyTripDetail myTripDetail, final TripScheme scheme) {
		detail = myTripDetail;
		item = scheme;
	}

	@Override
	public final void onClick(final View view) {
		final HashMap h = new HashMap();
		h.put("Id", item.getSAreaId());
		h.put("Name", item.getSAreaName());
		Bundle b = new Bundle();
		b.putSerializable("map", h);
		// The trimmed BizType chooses the screen: "1" scenic, "2" hotel, "3" hall and "4" shop.
		// Any other value, such as "5", opens nothing, and a null BizType throws
		// NullPointerException.
		if(("1").equals(item.getBizType().trim())){
			CommonUtils.startActivityWithExtras(detail.context, b, ScenicDetail.class);
		}else if(("2").equals(item.getBizType().trim())){
			CommonUtils.startActivityWithExtras(detail.context, b, HotelDetail.class);
		}else if(("3").equals(item.getBizType().trim())){
			CommonUtils.startActivityWithExtras(detail.context, b, HallDetail.class);
		}else if(("4").equals(item.getBizType().trim())){
			CommonUtils.startActivityWithExtras(detail.context, b, ShopDetail.class);
		}
	}

}
