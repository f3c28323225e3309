/*
 * Key listener for a dialog of the main screen; it consumes every key, since onKey returns true
 * whatever the key code.
 */
package com.tordalix.CDTravel.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainKeyListener
		implements android.content.DialogInterface.OnKeyListener
{
	final ActivityMain mainActivity;

	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent)
	{
		// Back cancels both the dialog and the page load.
		if (i == KeyEvent.KEYCODE_BACK)
		{
			dialoginterface.cancel();
			if (mainActivity.pageTask != null)
			{
				// Cancelling with true may interrupt the running request, and
				// PlaceListTask.onCancelled then runs instead of onPostExecute.
				mainActivity.pageTask.cancel(true);
			}
		}
		// Returning true also keeps the dialog's own Back handling from running after this one.
		return true;
	}

	MainKeyListener(ActivityMain activitymain)
	{
		mainActivity = activitymain;
	}
}
