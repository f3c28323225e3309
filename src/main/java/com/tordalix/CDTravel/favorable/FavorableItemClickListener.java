/*
 * Opens the detail screen for a tapped row of the favorable list. It first stops any running page
 * load and clears the image cache, then passes the tapped result map as the "map" extra.
 */
package com.tordalix.CDTravel.favorable;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import app.imageloader.ImageLoader;

import java.io.Serializable;

final class FavorableItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		main.adapter.setSelectedIndex(i);
		main.adapter.notifyDataSetChanged();
		// Cancelling a load that is still running lets FavorableLoadTask.onCancelled step
		// pageIndex back.
		main.queryTask.cancel(true);
		ImageLoader.clearCache();
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", (Serializable) main.results.get(i));
		CommonUtils.startActivityWithExtras(main.context, bundle,
				FavorableDetail.class);

	}

	FavorableItemClickListener(FavorableMain favorableMain) {
		this.main = favorableMain;
	}

	final FavorableMain main;
}
