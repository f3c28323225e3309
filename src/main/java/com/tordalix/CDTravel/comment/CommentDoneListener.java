/*
 * OK-button handler for the comment list's message dialog; confirming any message, including the
 * network error, closes the comment screen.
 */
package com.tordalix.CDTravel.comment;

import android.content.DialogInterface;

//评论列表提示对话框确认监听器
final class CommentDoneListener implements DialogInterface.OnClickListener 
{
	final CommentList activity;

	CommentDoneListener(CommentList activity) 
	{
	   this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) 
	{
		activity.finish();//关闭评论列表界面
	}
}
