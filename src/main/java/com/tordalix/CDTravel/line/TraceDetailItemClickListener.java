/*
 * Opens the detail page for one stop of a route's schedule when that stop's view button is tapped.
 * The stop's BizType code picks among the scenic, hotel, hall and shop pages. The context comes
 * from the TraceDetail held by the load task that created this listener.
 */
package com.tordalix.CDTravel.line;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.hall.HallDetail;
import com.tordalix.CDTravel.hotel.HotelDetail;
import com.tordalix.CDTravel.shop.ShopDetail;

import java.util.HashMap;

import model.TripScheme;

final class TraceDetailItemClickListener implements View.OnClickListener {
    /**
     * Kept so the click can reach the TraceDetail screen, and its context, through loader.detail
     * when it starts the next activity.
     */
    final TraceDetailLoadTask loader;
    private final TripScheme item;

    TraceDetailItemClickListener(TraceDetailLoadTask loader, TripScheme scheme) {
        this.loader = loader;
        item = scheme;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The target detail pages receive the place (SAreaId) and its SAreaName stored under "Name".
        map.put("Id", item.getSAreaId());
        map.put("Name", item.getSAreaName());

        Bundle bundle = new Bundle();
        bundle.putSerializable("map", map);

        // 1=景点，2=酒店，3=会馆，4=商铺
        if ("1".equals(item.getBizType().trim())) {
            // BizType is trimmed before each test, so " 2" still opens the hotel page; a code
            // outside 1 to 4 matches no branch, and the tap opens nothing.
            CommonUtils.startActivityWithExtras(this.loader.detail.context, bundle, ScenicDetail.class);
        } else if ("2".equals(item.getBizType().trim())) {
            CommonUtils.startActivityWithExtras(this.loader.detail.context, bundle, HotelDetail.class);
        } else if ("3".equals(item.getBizType().trim())) {
            CommonUtils.startActivityWithExtras(this.loader.detail.context, bundle, HallDetail.class);
        } else if ("4".equals(item.getBizType().trim())) {
            CommonUtils.startActivityWithExtras(this.loader.detail.context, bundle, ShopDetail.class);
        }
    }

}
