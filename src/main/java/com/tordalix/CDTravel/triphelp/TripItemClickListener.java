/*
 * Opens CustomTripMain for a tapped trip. It first cancels main.loadTask, so a page still loading
 * is dropped and rolled back by that task's onCancelled. It then marks the row selected and passes
 * the row's map from main.trips, with Id, Name, Type, Desc and Fee, under "map".
 */
package com.tordalix.CDTravel.triphelp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class TripItemClickListener implements AdapterView.OnItemClickListener {
	final TripHelpMain main;
	
	TripItemClickListener(final TripHelpMain main) {
		this.main = main;		
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		main.loadTask.cancel(true);
		main.tripAdapter.setSelectedPosition(position);
		main.tripAdapter.notifyDataSetChanged();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", (Serializable) main.trips.get(position));
		CommonUtils.startActivityWithExtras(main.context,
				bundle,
				CustomTripMain.class);
	}
}
