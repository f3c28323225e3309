/*
 * On a dialog button click, refreshes the result list, ends the load-more state and shows the
 * footer again; nothing happens until the first page has created resultAdapter.
 */
package com.tordalix.CDTravel.activity;

import android.content.DialogInterface;

final class MainDialogClickListener
		implements android.content.DialogInterface.OnClickListener
{
	final ActivityMain mainActivity;

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		if (mainActivity.resultAdapter != null)
		{
			mainActivity.resultAdapter.notifyDataSetChanged();
			mainActivity.pullDownView.finishLoadMore();
			mainActivity.pullDownView.showFooter();
		}
	}

	MainDialogClickListener(ActivityMain activitymain)
	{
		mainActivity = activitymain;
	}
}
