/*
 * Handles a tap on a shop row in ShopMain. It stops any pending page query, marks the tapped row,
 * then picks one destination by which of the activity's fields is set. With navigation parameters
 * it opens a map at the shop's coordinates. With a shop map it opens the feedback screen. With a
 * result code other than -1 it hands the row back to the caller and closes; otherwise it opens the
 * shop detail screen.
 */
package com.tordalix.CDTravel.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.feedback.FeedbackCommit;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;
import java.util.Map;

final class ShopItemClickListener implements AdapterView.OnItemClickListener {
	ShopItemClickListener(ShopMain shopmain)
    {
        shopMain = shopmain;
    }

    public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3)
    {
        // The page query is stopped first so that a late reply cannot rebuild the adapter while
        // another screen opens.
        shopMain.queryTask.cancel(true);
        shopMain.shopAdapter.setSelectedPosition(arg2);
        shopMain.shopAdapter.notifyDataSetChanged();
        if(shopMain.navigationParams != null)
        {
            shopMain.queryTask.cancel(true);
            shopMain.shopAdapter.setSelectedPosition(arg2);
            shopMain.shopAdapter.notifyDataSetChanged();
            Map map = (Map)shopMain.shopList.get(arg2);
            String s = (String)map.get("Latitude");
            String s1 = (String)map.get("Longitude");
            // The map opens only when both coordinates are non-blank and parse to nonzero values,
            // so a row with "0" or an empty latitude does nothing.
            if(s != null && !s.trim().equals("") && Double.parseDouble(s.trim()) != 0.0D && s1 != null && !s1.trim().equals("") && Double.parseDouble(s1.trim()) != 0.0D)
            {
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", Double.parseDouble(s.trim()));
                bundle.putDouble("lng", Double.parseDouble(s1.trim()));
                CommonUtils.startActivityWithExtras(shopMain.context, bundle, com.tordalix.CDTravel.mapabc.MyLocation.class);
            }
        } else
        if(shopMain.shopMap != null)
        {
            shopMain.queryTask.cancel(true);
            shopMain.shopAdapter.setSelectedPosition(arg2);
            shopMain.shopAdapter.notifyDataSetChanged();
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("map", (Serializable)shopMain.shopList.get(arg2));
            CommonUtils.startActivityWithExtras(shopMain.context, bundle1, FeedbackCommit.class);
        } else
        if(shopMain.resultCode != -1)
        {
            Intent intent = new Intent();
            intent.putExtra("map", (Serializable)shopMain.shopList.get(arg2));
            // The whole row map goes back to the caller under the extra "map", and finish returns
            // control to that caller.
            shopMain.setResult(shopMain.resultCode, intent);
            shopMain.finish();
        } else
        {
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("map", (Serializable)shopMain.shopList.get(arg2));
            CommonUtils.startActivityWithExtras(shopMain.context, bundle2, com.tordalix.CDTravel.shop.ShopDetail.class);
        }
    }

    final ShopMain shopMain;
}
