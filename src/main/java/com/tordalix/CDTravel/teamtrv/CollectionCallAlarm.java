package com.tordalix.CDTravel.teamtrv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 集合提醒闹钟广播接收器: the alarm set for a collection time fires here and opens the
 * CollectionAlarmAlert dialog. It is started from outside any activity, so it needs a new task.
 */
public final class CollectionCallAlarm extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent alertIntent = new Intent(context, CollectionAlarmAlert.class);
		alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alertIntent);
	}
}
