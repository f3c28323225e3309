/*
 * Deletes one entry from TripHelp3's userList when a row's delete button is tapped. It then
 * notifies help.userAdapter so the rows are redrawn.
 */
package com.tordalix.CDTravel.triphelp;

import android.view.View;

final class RemoveItemListener implements View.OnClickListener {
	final TripHelp3Adapter adapter;
	
	private final int position;
	
	RemoveItemListener(final TripHelp3Adapter adapter, int position) {
		this.adapter = adapter;
		
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.help.userList.remove(position);
		adapter.help.userAdapter.notifyDataSetChanged();
	}
}
