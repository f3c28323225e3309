/*
 * Turns the date picked in the collection point date picker into the date button's text, in the
 * year/month/day order that the set-button handler later parses with the yyyy/MM/dd pattern.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.tordalix.CDTravel.Utils.CommonUtils;

/**
 * 组队游-录取集合点-日期监听器
 */
final class CollectionDateSetListener implements DatePickerDialog.OnDateSetListener {
	final CollectionPointActivity activity;
	CollectionDateSetListener(CollectionPointActivity paramCollectionPointActivity)
	{
		this.activity = paramCollectionPointActivity;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
		// DatePicker months are zero-based, so 1 is added before padding: month index 0 is shown
		// as 1 and month index 11 as 12.
		this.activity.dateButton.setText(CommonUtils.padTwoDigits(paramInt1)+"/"+
				CommonUtils.padTwoDigits(paramInt2+1)+"/"+CommonUtils.padTwoDigits(paramInt3));
	}
}
