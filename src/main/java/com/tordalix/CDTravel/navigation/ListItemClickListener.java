/*
 * Responds to a tap on a list row. It cancels the running query, marks the row as selected and
 * redraws the list, then opens the map screen with the row's latitude and longitude as doubles.
 */
package com.tordalix.CDTravel.navigation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.mapabc.MyLocation;

import java.util.Map;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	
	final NavigationMain main;
	
	ListItemClickListener(NavigationMain m){
		main = m;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		main.queryTask.cancel(true);
		main.adapter.setSelectedPosition(position);
		main.adapter.notifyDataSetChanged();

		Map item = (Map) main.items.get(position);
		
		String lat = ((String) item.get("Latitude"));
		String lng = ((String) item.get("Longitude"));
		// The map screen is skipped if the latitude or longitude is missing, blank or parses to
		// zero, so the screen only opens for a usable coordinate pair.
		if((lat==null) || (lat.trim().equals(""))){
			return;
		}
		if(Double.parseDouble(lat.trim())==0){
			return;
		}
		if((lng==null) || (lng.trim().equals(""))){
			return;
		}
		if(Double.parseDouble(lng.trim())==0){
			return;
		}
		Bundle b = new Bundle();
		b.putDouble("lat", Double.parseDouble(lat.trim()));
		b.putDouble("lng", Double.parseDouble(lng.trim()));
		
		CommonUtils.startActivityWithExtras(main.context, b, MyLocation.class);
	}
}
