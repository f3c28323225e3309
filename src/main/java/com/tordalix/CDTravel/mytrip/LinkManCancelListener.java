/*
 * When the contact list's dialog is cancelled, cancels the contact loading task, interrupting it
 * if it is running, and closes the screen.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class LinkManCancelListener implements DialogInterface.OnCancelListener {

	final LinkManList	linkManList;
	
	LinkManCancelListener(final LinkManList linkManList) {
		this.linkManList = linkManList;
	}
		
	@Override
	public final void onCancel(DialogInterface dialog) {
		linkManList.loadTask.cancel(true);
		linkManList.finish();
	}

}
