/*
 * Cancel handler for the offer detail screen's progress dialog: it cancels the detail load and
 * closes the screen, so backing out of the spinner abandons the page.
 */
package com.tordalix.CDTravel.favorable;

import android.content.DialogInterface;

//加载优惠详情任务取消监听器
final class FavorableCancelListener implements DialogInterface.OnCancelListener 
{
	final FavorableDetail activity;

	FavorableCancelListener(FavorableDetail detail) 
	{
	   activity = detail;
	}

	public final void onCancel(DialogInterface dialog) 
	{
		 activity.loadTask.cancel(true);//取消加载优惠详情任务
	     activity.finish();//关闭当前界面
	}
}
