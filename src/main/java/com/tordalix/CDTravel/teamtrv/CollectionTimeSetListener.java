/*
 * Writes the time chosen in the collection point time picker into the time button as
 * hour:minute:00, the form the set-button handler appends to the date text and parses.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.tordalix.CDTravel.Utils.CommonUtils;

/**
 * 组队游-录取集合点-时间事件监听器
 */
final class CollectionTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
	final CollectionPointActivity activity;
	CollectionTimeSetListener(CollectionPointActivity paramCollectionPointActivity)
	{
		this.activity = paramCollectionPointActivity;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onTimeSet(TimePicker paramTimePicker, int paramInt1, int paramInt2) {
		// Seconds are fixed at 00 because the picker supplies only hour of day and minute.
		this.activity.timeButton.setText(CommonUtils.padTwoDigits(paramInt1)+":"+CommonUtils.padTwoDigits(paramInt2)+":"+"00");
	}
}
