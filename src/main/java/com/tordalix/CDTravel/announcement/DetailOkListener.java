/*
 * Positive-button handler for the detail error dialog; its onClick does nothing, so the button
 * only dismisses the dialog.
 */
package com.tordalix.CDTravel.announcement;

import android.content.DialogInterface;

final class DetailOkListener implements android.content.DialogInterface.OnClickListener
{

	final AnnouncementDetail detail;
	
	DetailOkListener(AnnouncementDetail manager)
	{
		detail = manager;
	}
	
	public final void onClick(DialogInterface dialog, int i){	
		
	}
}
