package com.tordalix.CDTravel.mapabc;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.route.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one route on the map: a marker at the start of each step (its info window tells the step)
 * plus one at the goal. The prev/next buttons walk the info window
 * from marker to marker.
 */
final class RouteOverlay {
    private final AMap map;
    private final Route route;
    /** One marker per step start, then the goal marker. */
    private final List markers = new ArrayList();
    /** The marker whose info window is shown; the overlay starts at the first step. */
    private int currentIndex = 0;

    RouteOverlay(Context context, AMap map, Route route) {
        this.map = map;
        this.route = route;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    final void addToMap() {
        for (int i = 0; i < route.getStepCount(); i++) {
            markers.add(map.addMarker(new MarkerOptions()
                    .position(toLatLng(route.getStepStartPos(i)))
                    .title(route.getStepedDescription(i))));
        }
        markers.add(map.addMarker(new MarkerOptions()
                .position(toLatLng(route.getTargetPos())).title("终点")));
        currentIndex = 0;
        ((Marker) markers.get(currentIndex)).showInfoWindow();
    }

    final void removeFromMap() {
        for (int i = 0; i < markers.size(); i++) {
            ((Marker) markers.get(i)).remove();
        }
        markers.clear();
    }

    /**
     * Moves the camera to the middle of the route.
     */
    final void zoomToSpan() {
        LatLonPoint start = route.getStepStartPos(0);
        LatLonPoint target = route.getTargetPos();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((start.getLatitude() + target.getLatitude()) / 2,
                (start.getLongitude() + target.getLongitude()) / 2), 13));
    }

    /**
     * Shows the info window of the next marker, if any, and tells whether one more follows it.
     */
    final boolean hasNext() {
        if (currentIndex < markers.size() - 1) {
            currentIndex++;
            ((Marker) markers.get(currentIndex)).showInfoWindow();
        }
        return currentIndex < markers.size() - 1;
    }

    /**
     * Shows the info window of the previous marker, if any, and tells whether one more comes
     * before it.
     */
    final boolean hasPrevious() {
        if (currentIndex > 0) {
            currentIndex--;
            ((Marker) markers.get(currentIndex)).showInfoWindow();
        }
        return currentIndex > 0;
    }
}
