/*
 * Click handler that opens the detail screen for a trip item's kind from the item map given at
 * construction. That map is bundled under "map", and its "Type" string, once trimmed, selects the
 * target: "1" ScenicDetail, "2" HotelDetail, "3" HallDetail, "4" ShopDetail.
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

final class TripItemBookListener3 implements View.OnClickListener {
    final CustomTripMain main;
    private final HashMap map;

    TripItemBookListener3(CustomTripMain main, HashMap map) {
        this.main = main;
        this.map = map;
    }

    @Override
    public final void onClick(View paramView) {
        HashMap localHashMap = new HashMap();
        localHashMap.put("Id", (String) this.map.get("Name"));
        localHashMap.put("Name", (String) this.map.get("Name"));
        Bundle bundle = new Bundle();
        // The same map instance is placed in the bundle, so all its values must be serializable to
        // be passed on.
        bundle.putSerializable("map", this.map);
        // Trimming lets " 1" match "1"; when Type is absent the trim call throws
        // NullPointerException, and any other value leaves the click without effect.
        if ("1".equals(((String) this.map.get("Type")).trim()))
            CommonUtils.startActivityWithExtras(main.context, bundle, ScenicDetail.class);
        else if ("2".equals(((String) this.map.get("Type")).trim()))
            CommonUtils.startActivityWithExtras(main.context, bundle, HotelDetail.class);
        else if ("3".equals(((String) this.map.get("Type")).trim()))
            CommonUtils.startActivityWithExtras(main.context, bundle, HallDetail.class);
        else if ("4".equals(((String) this.map.get("Type")).trim()))
            CommonUtils.startActivityWithExtras(main.context, bundle, ShopDetail.class);
    }
}
