package com.tordalix.CDTravel.mapabc;

import android.os.AsyncTask;

import com.tordalix.CDTravel.Utils.CommonUtils;

/**
 * Reverse-geocodes the start point and the goal point in the background, then fills the
 * fields and the GPS and accuracy labels on the main thread.
 */
final class AddressLookupTask extends AsyncTask {
    final MyLocation location;
    String startAddress = "";
    String goalAddress = "";

    AddressLookupTask(MyLocation location) {
        this.location = location;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // A space is appended so onPostExecute can always find one. indexOf(" ") then returns the
        // first space, which cuts the text at the first space inside the address too. For "a b "
        // it keeps "a".
        startAddress = new StringBuilder(String.valueOf(CommonUtils.getAddressFromLatLng(
                            location.startPoint.getLatitude(),
                            location.startPoint.getLongitude(),
                            location.context)))
            .append(" ")
            .toString();
        // The goal is goalPoint: the intent's place, or the one the user picked since.
        if (location.goalPoint != null)
            goalAddress = new StringBuilder(String.valueOf(CommonUtils.getAddressFromLatLng(
                                location.goalPoint.getLatitude(),
                                location.goalPoint.getLongitude(),
                                location.context)))
                .append(" ")
                .toString();
        System.out.println( new StringBuilder("start:").append(
                    location.startPoint.toString()).toString());
        System.out.println( new StringBuilder("end:").append(
                    String.valueOf(location.goalPoint)).toString());
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The fields follow the start and goal points; a start the user picked keeps its name.
        if (!location.startPicked)
            location.startEdit.setText(startAddress.substring(0, startAddress.indexOf(" ")));
        if (location.goalPoint != null)
            location.goalEdit.setText(goalAddress.substring(0, goalAddress.indexOf(" ")));

        location.accuracyText.setText(new StringBuilder(String.valueOf(location.locationHelper
                        .getConfig()
                        .getAccuracy()))
                .toString());
        location.gpsText.setText(new StringBuilder(String.valueOf(location.currentLat))
                .append(",").append(location.currentLng).toString());
    }
}
