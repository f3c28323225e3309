package com.tordalix.CDTravel.triphelp;

import android.widget.TimePicker;

// The parameters of this callback are newHour and newMinute.

final class TimeChangedListener implements TimePicker.OnTimeChangedListener {
	/**
	 * Stores the picked time as "HH:mm" in detail.startUtc.
	 */
	final CustomTripDetail detail;
	
	TimeChangedListener(final CustomTripDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// For example, 9 and 5 give "09:05".
		detail.startUtc = CustomTripDetail.padTwoDigits(hourOfDay) + ":" + CustomTripDetail.padTwoDigits(minute);
	}
}
