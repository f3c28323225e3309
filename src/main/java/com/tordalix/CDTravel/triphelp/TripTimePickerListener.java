package com.tordalix.CDTravel.triphelp;

import android.widget.TimePicker;

/**
 * Writes the picked time into the detail screen's endUtc as zero-padded "HH:mm", for example 9
 * and 5 give "09:05".
 */
final class TripTimePickerListener implements TimePicker.OnTimeChangedListener {
    final CustomTripDetail detail;

    TripTimePickerListener(CustomTripDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onTimeChanged(TimePicker paramTimePicker, int hour, int minute) {
        CustomTripDetail detail = this.detail;
        CustomTripDetail detail1 = this.detail;
        // The ":" is appended here, so changing the separator only needs this line.
        String hourStr = String.valueOf(CustomTripDetail.padTwoDigits(hour)) + ":";
        CustomTripDetail detail2 = this.detail;
        detail.endUtc = hourStr + CustomTripDetail.padTwoDigits(minute);
    }
}
