/*
 * Handles the buttons of the screen showing a collection point received from a teammate. Back
 * closes it, view opens the map screen with the point's coordinates, and alert schedules a wake-up
 * alarm at the received collection time. The view and alert paths read the longitude, latitude and
 * collectionTime fields the activity holds.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.mapabc.MyLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 组队游-接收队友集合点提醒界面点击监听器
 */
final class ReceiveCollectionPointClickListener implements View.OnClickListener {
	final ReceiveCollectionPoint ReceiveCollectionPoint;

	ReceiveCollectionPointClickListener(
			ReceiveCollectionPoint paramReceiveCollectionPoint) {
		this.ReceiveCollectionPoint = paramReceiveCollectionPoint;
	}

	@Override
	public final void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.btn_back:
			ReceiveCollectionPoint.finish();
			break;
		case R.id.btn_view:
			String location1 = this.ReceiveCollectionPoint.longitude;
			String location2 = this.ReceiveCollectionPoint.latitude;
			// Nothing happens if either coordinate is null, blank or parses to zero. For example,
			// " 0 " trims to "0", parses to 0.0 and returns. Text that is not a number throws
			// NumberFormatException out of onClick.
			if (((location1 == null) || location1.trim().equals("")
					|| (Double.parseDouble(location1.trim()) == 0.0d)||location2 == null) 
					|| location2.trim().equals("") || (Double.parseDouble(location2.trim()) == 0.0d))
				return;

			Bundle localBundle = new Bundle();
			localBundle.putDouble("lat", Double.parseDouble(location1.trim()));
			localBundle.putDouble("lng", Double.parseDouble(location2.trim()));
			CommonUtils.startActivityWithExtras(this.ReceiveCollectionPoint.context,
					localBundle, MyLocation.class);
			break;
		case R.id.btn_alert:
			try {
				// collectionTime must follow yyyy/MM/dd HH:mm:ss in the default time zone. On
				// ParseException no alarm is set and no toast appears.
				long time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
						.parse(this.ReceiveCollectionPoint.collectionTime).getTime();
				Intent intent = new Intent(this.ReceiveCollectionPoint.context,
						CollectionCallAlarm.class);
				// This uses the same request code 0 and alarm target as the collection point set
				// button, so this alarm replaces any pending one scheduled there.
				PendingIntent localPendingIntent = PendingIntent.getBroadcast(
						this.ReceiveCollectionPoint.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				((AlarmManager) ReceiveCollectionPoint
						.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
						time, localPendingIntent);
				Toast.makeText(ReceiveCollectionPoint.context, "已加入提醒!!", Toast.LENGTH_SHORT)
						.show();
			} catch (ParseException localException) {
				localException.printStackTrace();
			}
			break;
		}
	}
}
