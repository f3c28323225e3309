/*
 * Key listener for a SecurityMain dialog: Back cancels the dialog and any running load task.
 */
package com.tordalix.CDTravel.security;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
	implements android.content.DialogInterface.OnKeyListener
{

	BackKeyListener(SecurityMain activity)
	{
		this.activity = activity;
	}

	public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
	{
		// Back closes the dialog and stops the running load.
		if (i == KeyEvent.KEYCODE_BACK)
		{
			dialoginterface.cancel();
			if (activity.loadTask != null)
				activity.loadTask.cancel(true);
		}
		// True is returned for every key, so the dialog handles no key itself.
		return true;
	}

	final SecurityMain activity;
}
