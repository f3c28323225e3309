/*
 * Shows a "gathering time reached" alert dialog as soon as this activity is created, and registers
 * the activity on the shared activity stack first; the OK button's listener is given this
 * activity.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.R;

/**
 * 集合提醒，弹出对话框点击确定，完成提醒
 */
public class CollectionAlarmAlert
extends Activity 
{
	@Override
	protected void onCreate(Bundle b)
	{
		super.onCreate(b);
		ActivityStack.getInstance().push(this);
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.clock)
		.setTitle("集合提醒")
		.setMessage("集合时间到啦!!")
		.setPositiveButton("确定", new AlarmDismissListener(this))
		.show();
	}
}
