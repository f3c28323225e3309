/*
 * Selects transit as the route mode. It stores 0 in routeMode, which the next RouteCalcTask passes
 * to Route.calculateRoute, lights the transit button and switches the other two off.
 */
package com.tordalix.CDTravel.mapabc;

import android.view.View;

import com.tordalix.CDTravel.R;

final class TransitModeClickListener implements View.OnClickListener {
    final MyLocation location;

    TransitModeClickListener(MyLocation location) {
        this.location = location;
    }

    @Override
    public final void onClick(View v) {
        location.routeMode = 0;
        location.drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
        location.transitButton.setBackgroundResource(R.drawable.mode_transit_on);
        location.walkButton.setBackgroundResource(R.drawable.mode_walk_off);
    }
}
