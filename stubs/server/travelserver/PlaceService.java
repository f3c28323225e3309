// Part of the travel service replacement: scenic spots, hotels, restaurants (halls), shops, hospitals, police and other places: their lists and details, comments and error reports.
package travelserver;

public class PlaceService {

	PlaceService(final TravelServer server) {
	}
}
