/*
 * Selects walking as the route mode. It stores 23 in routeMode, which the next RouteCalcTask
 * passes to Route.calculateRoute, lights the walk button and switches the other two off.
 */
package com.tordalix.CDTravel.mapabc;

import android.view.View;

import com.tordalix.CDTravel.R;

final class WalkModeClickListener implements View.OnClickListener {
    final MyLocation location;

    WalkModeClickListener(MyLocation location) {
        this.location = location;
    }

    @Override
    public final void onClick(View v) {
        location.routeMode = 23;
        location.drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
        location.transitButton.setBackgroundResource(R.drawable.mode_transit_off);
        location.walkButton.setBackgroundResource(R.drawable.mode_walk_on);
    }
}
