/*
 * Tapping an announcement row marks it selected in the adapter, redraws the list, and opens the
 * detail screen with the row's Id/Title map under the extra "map".
 */
package com.tordalix.CDTravel.announcement;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class AnnouncementItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final AnnouncementMain main;
	
	AnnouncementItemClickListener(AnnouncementMain announcementmain) {
		main= announcementmain;
	}
	
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		main.adapter.setSelectedPosition(i);
		main.adapter.notifyDataSetChanged();
		Bundle bundle = new Bundle();
		// The list task fills items with HashMaps, which are Serializable, so this cast holds.
		bundle.putSerializable("map", (Serializable) main.items.get(i));

		CommonUtils.startActivityWithExtras(main.context, bundle,
				AnnouncementDetail.class);
	}
}
