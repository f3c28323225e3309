/*
 * Opens the detail screen for a tapped result row. It cancels the page load, marks the row as
 * selected in the adapter, and passes that row's map to ActivityDetail1.
 */
package com.tordalix.CDTravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class MainListItemClickListener
		implements android.widget.AdapterView.OnItemClickListener
{
	final ActivityMain mainActivity;

	MainListItemClickListener(ActivityMain activitymain)
	{
		mainActivity = activitymain;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l)
	{
		// Precondition: pageTask is non-null here; a page cancelled this way is asked for again,
		// as described in PlaceListTask.onCancelled.
		mainActivity.pageTask.cancel(true);
		mainActivity.resultAdapter.setSelectedPosition(i);
		mainActivity.resultAdapter.notifyDataSetChanged();
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", (Serializable) (mainActivity.resultItems
				.get(i)));
		CommonUtils.startActivityWithExtras(mainActivity.context, bundle,
				ActivityDetail1.class);
	}
}
