/*
 * Reacts to a tap on the trip list by stopping the running load, highlighting the tapped row and,
 * when the screen's default type is "1", opening the trip detail screen.
 */
package com.tordalix.CDTravel.teamtrv;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class TeamTrvItemClickListener implements
AdapterView.OnItemClickListener {

	TeamTrvItemClickListener(TeamTrvMain maintrv) {
		super();
		main = maintrv;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The "more" footer has no trip behind it.
		if (i >= main.trips.size())
			return;
		main.loadTask.cancel(true);
		main.selectedRow = i;
		main.adapter.setSelectedPosition(i);
		main.adapter.notifyDataSetChanged();
		// The type is trimmed first, so " 1 " also opens the detail, and the whole trip entry goes
		// to it under the "map" key.
		if (main.defaultType.trim().equals("1")) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", (Serializable) main.trips.get(i));
			CommonUtils.startActivityWithExtras(main.activityContext, bundle,
					TeamTrvDetail.class);
		}
	}

	final TeamTrvMain main;
}
