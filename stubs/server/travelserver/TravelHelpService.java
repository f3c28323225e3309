// Part of the travel service replacement: travel help, the city intro and taxi information.
package travelserver;

public class TravelHelpService {

	TravelHelpService(final TravelServer server) {
	}
}
