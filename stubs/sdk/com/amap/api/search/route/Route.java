// Stand-in for the AMap search SDK class Route: a route worked out locally as a straight line between the two points,
// cut into a few even steps, each step's length taken from the coordinates; no routing service is asked.
package com.amap.api.search.route;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Route {

	private static final double EARTH_RADIUS_M = 6371000.0;
	/** A step is at most this long, and a route has at most MAX_STEPS steps. */
	private static final double STEP_M = 500.0;
	private static final int MAX_STEPS = 10;

	/** Start, the ends of each step, and the target, in travel order. */
	private final List<LatLonPoint> points;

	private Route(List<LatLonPoint> points) {
		this.points = points;
	}

	/**
	 * One route from fromAndTo's start to its target for the given mode (the mode does not change the
	 * line). Throws when either end is missing.
	 */
	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) throws AMapException {
		if (fromAndTo == null || fromAndTo.from == null || fromAndTo.to == null) {
			throw new AMapException("invalid parameter: route start or target missing");
		}
		LatLonPoint from = fromAndTo.from;
		LatLonPoint to = fromAndTo.to;
		double distance = distance(from, to);
		int steps = (int) Math.min(MAX_STEPS, Math.max(1, Math.ceil(distance / STEP_M)));
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		points.add(from);
		for (int i = 1; i < steps; i++) {
			double f = (double) i / steps;
			points.add(new LatLonPoint(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * f,
					from.getLongitude() + (to.getLongitude() - from.getLongitude()) * f));
		}
		points.add(to);
		List<Route> routes = new ArrayList<Route>();
		routes.add(new Route(points));
		return routes;
	}

	public int getStepCount() {
		return points.size() - 1;
	}

	public LatLonPoint getStepStartPos(int step) {
		return points.get(step);
	}

	public LatLonPoint getTargetPos() {
		return points.get(points.size() - 1);
	}

	/** What to do on a step: its number and length, e.g. "第1段：前行约500米". */
	public String getStepedDescription(int step) {
		return "第" + (step + 1) + "段：前行约" + Math.round(distance(points.get(step), points.get(step + 1))) + "米";
	}

	/** Great-circle distance in metres (haversine). */
	private static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	public static class FromAndTo {

		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}
}
