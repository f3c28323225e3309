/*
 * Enters goal-picking mode. pickingGoal makes the next map tap in MyLocation.onMapClick drop a
 * goal marker, and the activity stays registered as map, marker and info-window listener until
 * onInfoWindowClick unregisters it.
 */
package com.tordalix.CDTravel.mapabc;

import android.view.View;

final class GoalPickClickListener implements View.OnClickListener {
    final MyLocation location;

    GoalPickClickListener(MyLocation location) {
        this.location = location;
    }

    @Override
    public final void onClick(View v) {
        location.showToast("在地图上点击您的终点");
        location.pickingGoal = true;
        location.pickingStart = false;
        location.map.setOnMapClickListener( location);
        location.map.setOnMarkerClickListener( location);
        location.map.setOnInfoWindowClickListener( location);
        location.map.setInfoWindowAdapter( location);
    }
}
