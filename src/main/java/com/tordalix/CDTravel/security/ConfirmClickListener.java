/*
 * Dialog button handler for SecurityMain: if a list adapter exists, it refreshes the rows and ends
 * the pull-to-load state with the footer hidden; with no adapter it does nothing.
 */
package com.tordalix.CDTravel.security;

import android.content.DialogInterface;

final class ConfirmClickListener
	implements android.content.DialogInterface.OnClickListener
{

	ConfirmClickListener(SecurityMain activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		if (activity.adapter != null)
		{
			activity.adapter.notifyDataSetChanged();
			activity.pullDownView.finishLoadMore();
			activity.pullDownView.hideFooter();
		}
	}

	final SecurityMain activity;
}
