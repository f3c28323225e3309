/*
 * Selects driving as the route mode. It stores 10 in routeMode, which the next RouteCalcTask
 * passes to Route.calculateRoute, lights the driving button and switches the other two off.
 */
package com.tordalix.CDTravel.mapabc;

import android.view.View;

import com.tordalix.CDTravel.R;

final class DrivingModeClickListener implements View.OnClickListener {
    final MyLocation location;

    DrivingModeClickListener(MyLocation location) {
        this.location = location;
    }

    @Override
    public final void onClick(View v) {
        location.routeMode = 10;
        location.drivingButton.setBackgroundResource(R.drawable.mode_driving_on);
        location.transitButton.setBackgroundResource(R.drawable.mode_transit_off);
        location.walkButton.setBackgroundResource(R.drawable.mode_walk_off);
    }
}
