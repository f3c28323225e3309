/*
 * Enters start-picking mode. The next map tap drops a start marker through MyLocation.onMapClick,
 * and the activity stays registered as map listener until the marker's info window is tapped.
 */
package com.tordalix.CDTravel.mapabc;

import android.view.View;

final class StartPickClickListener implements View.OnClickListener {
    final MyLocation location;

    StartPickClickListener(MyLocation location) {
        this.location = location;
    }

    @Override
    public final void onClick(View v) {
        location.showToast("在地图上点击您的起点");
        location.pickingStart = true;
        location.pickingGoal = false;
        location.map.setOnMapClickListener( location);
        location.map.setOnMarkerClickListener( location);
        location.map.setOnInfoWindowClickListener( location);
        location.map.setInfoWindowAdapter( location);
    }
}
