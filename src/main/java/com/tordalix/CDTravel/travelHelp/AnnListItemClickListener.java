/*
 * On a row tap, records the position in the adapter, redraws the list and opens TravelAnnDetail.
 * The row's map goes under "map" and the list's typeCode under "type". The Serializable cast holds
 * because AnnListTask stores rows as HashMaps.
 */
package com.tordalix.CDTravel.travelHelp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class AnnListItemClickListener implements AdapterView.OnItemClickListener{

	AnnListItemClickListener(TravelAnnList annList) {
		list = annList;
	}

	final TravelAnnList list;
	
	@Override
	public final void onItemClick(AdapterView<?> l, View v,
			int position, long id) {
		list.adapter.setSelectedIndex(position);
		list.adapter.notifyDataSetChanged();
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", (Serializable) list.items.get(position));
		bundle.putString("type", list.typeCode);
		CommonUtils.startActivityWithExtras(list.context, bundle, TravelAnnDetail.class);
	}

}
