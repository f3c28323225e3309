/*
 * When a dialog is cancelled, stops the owner's background task chosen by cancelType and hides the
 * progress display, then finishes the owner activity in every case, including unknown types.
 */
package com.tordalix.CDTravel.traffic;

import android.content.DialogInterface;

/** 
 * @ClassName: CancelTaskListener 
 *  <p>
 *  清除任务事件监听类
 */
final class CancelTaskListener implements DialogInterface.OnCancelListener 
{
	final TrafficMainForMap owner;
	private final int cancelType;		//0--显示视频 1--获取视频视图
	
	/** 
     *  构造函数
     */
	CancelTaskListener(TrafficMainForMap ownerActivity, int type)
	{
		owner = ownerActivity;
		cancelType = type;
	}
	
	/** @Title: onCancel
	 *  @Description: 取消任务
	 */
	@Override
	public final void onCancel(DialogInterface dlg) 
	{
		// Type 0 cancels videoLoadTask and type 1 cancels cameraUrlTask. dismissProgress runs only
		// when the matching task is non-null.
		switch (cancelType) 
		{
			case 0:
				if (owner.videoLoadTask != null) 
				{
					owner.videoLoadTask.cancel(true);		//取消显示视频任务
					owner.dismissProgress();
				}
				break;
			case 1:
				if (owner.cameraUrlTask != null) 
				{
					owner.cameraUrlTask.cancel(true);		//取消获取视频视图任务
					owner.dismissProgress();
				}
				break;
			default:
				break;
		}
		
		owner.finish();
	}
}
