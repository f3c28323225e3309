/*
 * Dialog button listener bound to the announcement list activity; clicking runs no code of its own
 * here.
 */
package com.tordalix.CDTravel.announcement;

import android.content.DialogInterface;

final class AnnouncementDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	final AnnouncementMain main;
	
	AnnouncementDialogClickListener(AnnouncementMain announcementmain) {
		main= announcementmain;
	}
	
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
