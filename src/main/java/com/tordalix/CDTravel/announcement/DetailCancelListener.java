/*
 * Cancel handler for the detail progress dialog: it cancels the running load task and finishes the
 * detail activity, so cancelling closes the screen.
 */
package com.tordalix.CDTravel.announcement;

import android.content.DialogInterface;

final class DetailCancelListener implements android.content.DialogInterface.OnCancelListener
{

	final AnnouncementDetail detail;
	
	DetailCancelListener(AnnouncementDetail manager)
	{
		detail = manager;
	}
	
	public final void onCancel(DialogInterface dialog)
	{
		detail.loadTask.cancel(true);
		detail.finish();
	}
}
