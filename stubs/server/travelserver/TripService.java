// Part of the travel service replacement: suggested routes, the trip planner and my trips.
package travelserver;

public class TripService {

	TripService(final TravelServer server) {
	}
}
