/*
 * Closes the login dialog's activity when the dialog it is attached to is cancelled, for example
 * with the back key.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class DialogLoginCancelListener
	implements android.content.DialogInterface.OnCancelListener
{
	public final void onCancel(DialogInterface dialoginterface)
	{
		activity.finish();
	}

	DialogLoginCancelListener(DialogLoginActivity dialoglogin)
	{
		activity = dialoglogin;
	}

	final DialogLoginActivity activity;
}
