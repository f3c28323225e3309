/*
 * On a row tap, records the tapped position in the adapter, redraws the list and starts
 * TravelActivityDetail with a Bundle holding that row's map. The cast to Serializable holds
 * because ActivityListTask stores each row as a HashMap.
 */
package com.tordalix.CDTravel.travelHelp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class ActivityListItemClickListener implements AdapterView.OnItemClickListener{

	ActivityListItemClickListener(TravelActivityList activity) {
		list = activity;
	}

	final TravelActivityList list;
	
	@Override
	public final void onItemClick(AdapterView<?> l, View v,
			int position, long id) {
		list.adapter.setSelectedIndex(position);
		list.adapter.notifyDataSetChanged();
		Bundle bundle = new Bundle();
		// The row's map is passed as "map"; the detail task reads Id from it.
		bundle.putSerializable("map", (Serializable) list.items.get(position));
		CommonUtils.startActivityWithExtras(list.context, bundle, TravelActivityDetail.class);
	}

}
