/*
 * The exit button of the loading dialog closes the loading activity and then terminates the
 * process with status zero.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class LoadExitClickListener
	implements android.content.DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		activity.finish();
		System.exit(0);
	}

	LoadExitClickListener(LoadActivity loadactivity)
	{
		activity = loadactivity;
	}

	final LoadActivity activity;
}
