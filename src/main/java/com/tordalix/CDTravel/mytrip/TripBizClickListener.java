/*
 * Opens the detail screen that matches one schedule entry's business type, passing its area id and
 * name in a map under the Bundle key map.
 */
package com.tordalix.CDTravel.mytrip;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.hall.HallDetail;
import com.tordalix.CDTravel.hotel.HotelDetail;
import com.tordalix.CDTravel.shop.ShopDetail;

import model.TripScheme;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

// 行程安排项的详情按钮，按业务类型打开对应详情页
final class TripBizClickListener implements View.OnClickListener {
	final MyTripDetail1 detail;
	private final TripScheme bizItem;

	TripBizClickListener(MyTripDetail1 det, TripScheme bi) {
		detail = det;
		bizItem = bi;
	}

	public final void onClick(View view) {
		Map map = new HashMap();
		map.put("Id", bizItem.getSAreaId());
		map.put("Name", bizItem.getSAreaName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", (Serializable) map);
		// BizType is trimmed before comparing: 1 opens ScenicDetail, 2 HotelDetail, 3 HallDetail
		// and 4 ShopDetail, and any other value opens nothing. For example, " 2" trims to 2 and
		// opens HotelDetail.
		if("1".equals(bizItem.getBizType().trim()))
			CommonUtils.startActivityWithExtras(detail.context, bundle, ScenicDetail.class);
		else if("2".equals(bizItem.getBizType().trim()))
			CommonUtils.startActivityWithExtras(detail.context, bundle, HotelDetail.class);
		else if("3".equals(bizItem.getBizType().trim()))
			CommonUtils.startActivityWithExtras(detail.context, bundle, HallDetail.class);
		else if("4".equals(bizItem.getBizType().trim()))
			CommonUtils.startActivityWithExtras(detail.context, bundle, ShopDetail.class);
	}
}
