/*
 * Handles the four buttons of the collection point screen. The date and time buttons open pickers
 * whose listeners write back into the activity's buttons. The set button joins those two texts,
 * sends the point over UDP as a '|'-separated line, logs it in the message store and schedules a
 * wake-up alarm for the chosen moment. Cancel closes the screen.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalix.CDTravel.R;

import db.MessageStore;
import net.altevel.UdpSenderHolder;

import java.text.SimpleDateFormat;

/**
 * 组队游-录取集合点-点击监听器
 */

final class CollectionPointClickListener implements View.OnClickListener {
	final CollectionPointActivity activity;
	
	CollectionPointClickListener(CollectionPointActivity paramCollectionPointActivity)
	{
		this.activity = paramCollectionPointActivity;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public final void onClick(View paramView) {
		switch(paramView.getId())
		{
			case R.id.btn_date:
				// The picker opens on the activity calendar's year, zero-based month and day, read
				// by Calendar field number.
				new DatePickerDialog(this.activity.context,
						this.activity.dateSetListener,
						this.activity.calendar.get(1),
						this.activity.calendar.get(2),
						this.activity.calendar.get(5)).show();
				break;
			case R.id.btn_time:
				// Hour of day and minute seed the picker, and true selects 24-hour mode, which
				// matches the HH in the pattern parsed below.
				new TimePickerDialog(this.activity.context, this.activity.timeSetListener, this.activity.calendar.get(11),
						this.activity.calendar.get(12),
						true).show();
				break;
			case R.id.btn_set:
				EditText localEditText = (EditText) activity.findViewById(R.id.txt_mark);
				// The joined text has the form "<date text> HH:mm:00". It must match yyyy/MM/dd
				// HH:mm:ss, or the alarm step below fails.
				String str1 = this.activity.dateButton.getText().toString().trim() + " "
						+ this.activity.timeButton.getText().toString().trim();
				// The line is seven leading spaces, then the trace id, address, longitude,
				// latitude, trimmed note and meeting time, each followed by '|', and a final
				// carriage return.
				String str2 = "       " + this.activity.collectionPoint.getTrace().getId() + "|"
						+ this.activity.address + "|" + this.activity.longitude + "|" + this.activity.latitude
						+ "|" + localEditText.getText().toString().trim() + "|"
						+ str1 + "|" + "\r";
				UdpSenderHolder.getInstance(activity.context).sendAck(activity.context, activity.app.getUserSession(activity.context).getUserId(), str2);
				Toast.makeText(this.activity.context, "临时集合点已设定!", Toast.LENGTH_SHORT).show();
				MessageStore localMessageStore = new MessageStore(this.activity.context);
				localMessageStore.saveMessage(
						this.activity.app.getUserSession(this.activity.context).getUserId(),
						"发送临时集合点", "集合点:" + this.activity.address);
				localMessageStore.close();
				try{
					SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					// Parsing uses the device's default time zone. Unparseable text throws
					// ParseException, which is caught below, so the point is still sent and logged
					// but no alarm is set.
					long i = localSimpleDateFormat1.parse(str1).getTime();
					Intent localIntent = new Intent(this.activity.context, CollectionCallAlarm.class);         
					// Request code 0 with an intent for CollectionCallAlarm yields the same
					// PendingIntent each time. A new set therefore replaces any pending alarm,
					// including one scheduled from the received collection point screen.
					PendingIntent localPendingIntent = PendingIntent.getBroadcast(this.activity.context, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
					AlarmManager localAlarmManager = (AlarmManager)this.activity.getSystemService(Context.ALARM_SERVICE);
					localAlarmManager.set(AlarmManager.RTC_WAKEUP, i, localPendingIntent);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				break;
			case R.id.btn_cancle:
				this.activity.finish();
				break;
		}
	}
}
