/*
 * Row tap handler for the place list: it marks the tapped row, then opens SecurityDetail with that
 * row's data map.
 */
package com.tordalix.CDTravel.security;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class PlaceItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	PlaceItemClickListener(SecurityMain activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// The load task is cancelled before leaving the screen, so loadTask has to be set by the
		// time a row can be tapped.
		activity.loadTask.cancel(true);
		activity.adapter.setSelectedPosition(i);
		activity.adapter.notifyDataSetChanged();
		Bundle bundle = new Bundle();
		// Position i indexes resultList directly, the same list the adapter draws its rows from.
		bundle.putSerializable("map", (Serializable)activity.resultList.get(i));
		CommonUtils.startActivityWithExtras(activity.context, bundle, com.tordalix.CDTravel.security.SecurityDetail.class);
	}

	final SecurityMain activity;
}
