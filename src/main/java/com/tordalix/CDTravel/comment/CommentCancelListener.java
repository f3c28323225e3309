/*
 * Cancel handler for the comment list's progress dialog: it stops the running page load and closes
 * the whole comment screen, so backing out of the spinner shows no list.
 */
package com.tordalix.CDTravel.comment;

import android.content.DialogInterface;

//加载评论列表进度对话框取消监听器
final class CommentCancelListener implements DialogInterface.OnCancelListener 
{
	final CommentList activity;

	CommentCancelListener(CommentList activity) 
	{
	   this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) 
	{
	    activity.loadTask.cancel(true);//取消加载评论列表任务
	    activity.finish();//关闭评论列表界面
	}
}
