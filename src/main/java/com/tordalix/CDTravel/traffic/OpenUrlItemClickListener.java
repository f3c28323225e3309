/*
 * Handles a tap on a traffic list row: it marks the row as the adapter's selected position and
 * redraws the list. It then opens the row's "Url" entry with an ACTION_VIEW intent, or starts the
 * map screen when there is no URL.
 */
package com.tordalix.CDTravel.traffic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class OpenUrlItemClickListener implements AdapterView.OnItemClickListener
{
	private TrafficOne trafficOne;
	
	
	OpenUrlItemClickListener(TrafficOne trafficOne)
	{
		this.trafficOne = trafficOne;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		trafficOne.adapter.setSelectedPosition(position);
		trafficOne.adapter.notifyDataSetChanged();
		String url = (String) ((HashMap) trafficOne.items.get(position)).get("Url");
		// A null, empty or whitespace-only Url falls back to TrafficMainForMap in a new task.
		if (url == null || url.trim().equals("")) 
		{
			CommonUtils.startActivityInNewTask(trafficOne.context, TrafficMainForMap.class);
		}
		else 
		{
			try 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				trafficOne.activity.startActivity(intent);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

}
