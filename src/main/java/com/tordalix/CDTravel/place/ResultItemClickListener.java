/*
 * Handles taps on result rows. Footer taps are ignored. Otherwise the query is cancelled and the
 * row marked selected. The tapped place's map is then returned to the caller when a resultCode was
 * given, or passed to a detail screen chosen by its Type.
 */
package com.tordalix.CDTravel.place;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.activity.ActivityDetail1;
import com.tordalix.CDTravel.hall.HallDetail;
import com.tordalix.CDTravel.hotel.HotelDetail;
import com.tordalix.CDTravel.shop.ShopDetail;

import java.io.Serializable;
import java.util.HashMap;

final class ResultItemClickListener implements AdapterView.OnItemClickListener
{
	final NearPlaceMain owner;

	ResultItemClickListener(NearPlaceMain activity)
	{
		this.owner = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) 
	{
		// The "more" footer has no place behind it.
		if (position >= owner.places.size())
		{
			return;
		}
		owner.queryTask.cancel(true);
		
		// Mark the clicked row as selected
		owner.adapter.setSelectedPosition(position);
		owner.adapter.notifyDataSetChanged();
		
		if (owner.resultCode != -1)
		{
			Intent intent = new Intent();
			intent.putExtra("map", (Serializable)this.owner.places.get(position));
			// The whole place map goes back under the map extra, with the launcher's own
			// resultCode.
			owner.setResult(owner.resultCode, intent);
			owner.finish();
		}
		else
		{
			HashMap map = (HashMap)owner.places.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", map);
	    	
			// Type 1 opens scenic, 2 hotel, 3 hall and 4 shop details; any other or missing Type
			// opens ActivityDetail1.
			if ("1".equals(map.get("Type")))
			{
				CommonUtils.startActivityWithExtras(owner.context, bundle, ScenicDetail.class);
			}
			else if ("2".equals(map.get("Type")))
			{
				CommonUtils.startActivityWithExtras(owner.context, bundle, HotelDetail.class);
			}
			else if ("3".equals(map.get("Type")))
			{
				CommonUtils.startActivityWithExtras(owner.context, bundle, HallDetail.class);
			}
			else if ("4".equals(map.get("Type")))
			{
				CommonUtils.startActivityWithExtras(owner.context, bundle, ShopDetail.class);
			}
			else
			{
				CommonUtils.startActivityWithExtras(owner.context, bundle, ActivityDetail1.class);
			}
		}
	}    	
}
