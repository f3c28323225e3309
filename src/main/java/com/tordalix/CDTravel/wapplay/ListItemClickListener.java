/*
 * On a row tap, marks that row as selected and redraws the list, cancels the page load, and opens
 * WapPlayDetail with the tapped row's map under the key dataMap.
 */
package com.tordalix.CDTravel.wapplay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final WapPlayMain1 activity;

	ListItemClickListener(WapPlayMain1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		this.activity.adapter.setSelectedIndex(paramInt);
		this.activity.adapter.notifyDataSetChanged();

		// If the load is still running, cancelling runs its onCancelled, which gives back the page
		// being fetched.
		this.activity.loadTask.cancel(true);

		Bundle paramAdapterViewBundle = new Bundle();
		// Each row is a HashMap built by ListLoadTask, so the Serializable cast holds.
		paramAdapterViewBundle.putSerializable("dataMap", (Serializable) this.activity.items.get(paramInt));
		CommonUtils.startActivityWithExtras(this.activity.context, paramAdapterViewBundle, WapPlayDetail.class);
	}
}
