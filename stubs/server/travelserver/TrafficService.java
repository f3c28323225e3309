// Part of the travel service replacement: traffic, road cameras (the collect service and the VMS HTTP calls) and scenic videos.
package travelserver;

public class TrafficService {

	TrafficService(final TravelServer server) {
	}
}
