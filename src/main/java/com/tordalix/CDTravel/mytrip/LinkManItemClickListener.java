package com.tordalix.CDTravel.mytrip;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Selecting a contact stops the load, adds the contact to the app's contact list and closes the list.
 */
final class LinkManItemClickListener implements AdapterView.OnItemClickListener {

	final LinkManList	linkManList;
	
	LinkManItemClickListener(final LinkManList linkManList) {
		this.linkManList = linkManList;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Stops the background load first, so it no longer appends to contacts while the selection
		// is read.
		linkManList.loadTask.cancel(true);
		linkManList.contactAdapter.setSelectedPosition(position);
		linkManList.contactAdapter.notifyDataSetChanged();
		
		linkManList.sysApplication.getContactList().add((HashMap) linkManList.contacts.get(position));
		linkManList.finish();
	}

}
