/*
 * Cancelling the progress dialog cancels the announcement list task, interrupting it if it is
 * running, and closes the activity.
 */
package com.tordalix.CDTravel.announcement;

import android.content.DialogInterface;

final class AnnouncementCancelListener implements DialogInterface.OnCancelListener {

	final AnnouncementMain main;
	
	AnnouncementCancelListener(AnnouncementMain announcementmain) {
		main= announcementmain;
	}
	
	public final void onCancel(DialogInterface dialoginterface) {
		main.loadTask.cancel(true);
		main.finish();
	}
}
