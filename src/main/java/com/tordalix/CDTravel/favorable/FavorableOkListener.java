/*
 * Positive-button handler for the offer detail message dialog. onClick does nothing, so OK only
 * lets the dialog dismiss itself and the detail screen stays open.
 */
package com.tordalix.CDTravel.favorable;

import android.content.DialogInterface;

//优惠详情提示对话框确认监听器，仅关闭对话框
final class FavorableOkListener implements DialogInterface.OnClickListener 
{
	final FavorableDetail activity;

	FavorableOkListener(FavorableDetail detail) 
	{
	   activity = detail;
	}

	public final void onClick(DialogInterface dialog, int id) 
	{
	}
}
