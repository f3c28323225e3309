// Part of the travel service replacement: settings, city links, tickets and goods orders.
package travelserver;

public class OrderService {

	OrderService(final TravelServer server) {
	}
}
