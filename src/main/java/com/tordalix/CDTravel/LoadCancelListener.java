/*
 * Cancelling the loading dialog cancels the activity's version task, interrupting it if it is
 * running, and then ends the whole process with status zero.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class LoadCancelListener
	implements android.content.DialogInterface.OnCancelListener
{
	public final void onCancel(DialogInterface dialoginterface)
	{
		activity.versionTask.cancel(true);
		System.exit(0);
	}

	LoadCancelListener(LoadActivity loadactivity)
	{
		activity = loadactivity;
	}

	final LoadActivity activity;
}
