// Part of the travel service replacement: team travel: team trips, members' positions and the UDP team messages.
package travelserver;

public class TeamService {

	TeamService(final TravelServer server) {
	}
}
