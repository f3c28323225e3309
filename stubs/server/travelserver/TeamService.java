// Part of the travel service replacement: team travel: the team trips (GetTraceListFor), a trip's members
// (GetLineTeam) and their last reported positions (GetTrvPartState), and the UDP team traffic: heartbeats (0x8A)
// keep each member's position and address; messages and distress calls (0x89), meeting points (0xA0) are relayed
// to the members (0x0A, 0x01, 0x02); a member's receipt (0x82) acknowledges a message; voice notes (0xA1) are kept.
package travelserver;

import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class TeamService {

	final TravelServer server;
	/** Each member's last heartbeat: the address it came from, and {lng, lat, time}. */
	public final Map<Integer, InetSocketAddress> addresses = new HashMap<Integer, InetSocketAddress>();
	public final Map<Integer, String[]> positions = new HashMap<Integer, String[]>();
	/** Messages relayed and not yet acknowledged by their member: id -> {member id, packet}. */
	public final Map<String, Object[]> unacknowledged = new LinkedHashMap<String, Object[]>();
	/** The voice notes members sent, each {trip id, sender id, sound bytes}. */
	public final List<Object[]> voiceNotes = new ArrayList<Object[]>();
	int nextMessageId = 1;

	TeamService(final TravelServer server) {
		this.server = server;
		server.method("GetTraceListFor", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return trips(p.get("UserId"), p.get("PageIndex"));
			}
		});
		server.method("GetLineTeam", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return team(p.get("TrackId"));
			}
		});
		server.method("GetTrvPartState", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return partState(p.get("trvID"));
			}
		});
		server.command(0x8A, new TravelServer.Command() {
			public byte[] handle(int userId, String payload, InetSocketAddress from) throws Exception {
				heartbeat(userId, payload.split("\\|"), from);
				return null;
			}
		});
		server.command(0x89, new TravelServer.Command() {
			public byte[] handle(int userId, String payload, InetSocketAddress from) throws Exception {
				String[] f = payload.split("\\|");
				if (f.length > 3 && f[3].equals("0"))
					relayToTrip(userId, f[0], 0x01, f[1] + "|" + f[2] + "|");
				else if (f.length > 2 && f[0].equals("2"))
					message(userId, Integer.parseInt(f[1].trim()), f[2]);
				return null;
			}
		});
		server.command(0xA0, new TravelServer.Command() {
			public byte[] handle(int userId, String payload, InetSocketAddress from) throws Exception {
				String[] f = payload.split("\\|");
				relayToTrip(userId, f[0], 0x02, f[1] + "|" + f[2] + "|" + f[3] + "|" + f[4] + "|" + f[5] + "|");
				return null;
			}
		});
		server.command(0xA1, new TravelServer.Command() {
			public byte[] handle(int userId, String payload, InetSocketAddress from) {
				String[] f = payload.split("\\|");
				synchronized (TeamService.this) {
					voiceNotes.add(new Object[] { f[0].trim(), String.valueOf(userId), java.util.Base64.getMimeDecoder().decode(f[2]) });
				}
				return null;
			}
		});
		server.command(0x82, new TravelServer.Command() {
			public byte[] handle(int userId, String payload, InetSocketAddress from) {
				synchronized (TeamService.this) {
					unacknowledged.remove(payload.split("\\|")[0].trim());
				}
				return null;
			}
		});
	}

	/** The trip rows of data.xml whose team holds the user (joined). */
	List<Element> tripsOf(String userId) {
		List<Element> trips = new ArrayList<Element>();
		for (Iterator it = server.data.element("TeamTrips").elementIterator("Trip"); it.hasNext();) {
			Element trip = (Element) it.next();
			for (Iterator m = trip.element("Team").elementIterator("User"); m.hasNext();) {
				Element member = (Element) m.next();
				Map<String, String> user = server.accounts.users.get(member.elementText("Mobile"));
				if (user != null && user.get("UserId").equals(userId) && member.elementText("IsAgree").equals("1"))
					trips.add(trip);
			}
		}
		return trips;
	}

	Element trip(String id) {
		for (Iterator it = server.data.element("TeamTrips").elementIterator("Trip"); it.hasNext();) {
			Element trip = (Element) it.next();
			if (trip.elementText("Id").equals(id == null ? "" : id.trim()))
				return trip;
		}
		return null;
	}

	/** The joined members of a trip: {team row, user}. */
	List<Object[]> members(Element trip) {
		List<Object[]> members = new ArrayList<Object[]>();
		for (Iterator it = trip.element("Team").elementIterator("User"); it.hasNext();) {
			Element member = (Element) it.next();
			Map<String, String> user = server.accounts.users.get(member.elementText("Mobile"));
			if (user != null && member.elementText("IsAgree").equals("1"))
				members.add(new Object[] { member, user });
		}
		return members;
	}

	synchronized String trips(String userId, String pageIndex) {
		List<Element> rows = new ArrayList<Element>();
		for (Element trip : tripsOf(userId == null ? "" : userId.trim())) {
			Element row = DocumentHelper.createElement("List");
			for (Iterator it = trip.elementIterator(); it.hasNext();) {
				Element field = (Element) it.next();
				if (field.getName().equals("Items")) {
					Element items = row.addElement("Items");
					for (Element item : Reply.byDay(field))
						items.add(item.createCopy());
				} else if (!field.getName().equals("Team"))
					row.add(field.createCopy());
			}
			Element team = row.addElement("Team");
			for (Iterator it = trip.element("Team").elementIterator("User"); it.hasNext();) {
				Element member = (Element) it.next();
				Map<String, String> user = server.accounts.users.get(member.elementText("Mobile"));
				Element u = team.addElement("User");
				u.addElement("UserId").setText(user.get("UserId"));
				u.addElement("UserName").setText(user.get("UserName"));
				Reply.copyFields(member, u);
			}
			rows.add(row);
		}
		Element reply = Reply.ok();
		reply.addElement("PageCount").setText(String.valueOf(Reply.page(rows, pageIndex, reply.element("Result"))));
		return reply.asXML();
	}

	synchronized String team(String tripId) {
		Element trip = trip(tripId);
		if (trip == null)
			return Reply.error("1", "该行程不存在");
		Element reply = Reply.ok();
		for (Object[] member : members(trip)) {
			Map<String, String> user = (Map<String, String>) member[1];
			Element row = reply.element("Result").addElement("List");
			row.addElement("UserId").setText(user.get("UserId"));
			row.addElement("UserName").setText(user.get("UserName"));
			row.addElement("MobileAlias").setText(user.get("MobileAlias"));
		}
		return reply.asXML();
	}

	/** Each member of the trip whose heartbeat gave a position, with that position (X longitude, Y latitude). */
	synchronized String partState(String tripId) {
		Element trip = trip(tripId);
		if (trip == null)
			return Reply.error("1", "该行程不存在");
		Element root = DocumentHelper.createElement("Root");
		root.addElement("Code").setText("0");
		for (Object[] member : members(trip)) {
			Map<String, String> user = (Map<String, String>) member[1];
			Integer id = Integer.valueOf(user.get("UserId"));
			String[] position = positions.get(id);
			if (position == null)
				continue;
			Element part = root.addElement("traPart");
			part.addElement("partMemID").setText(user.get("UserId"));
			part.addElement("partMemRole").setText(((Element) member[0]).elementText("IsLeader").equals("1") ? "团长" : "团员");
			part.addElement("partAccount").setText(user.get("UserName"));
			part.addElement("partNickname").setText(user.get("NickName"));
			part.addElement("partTel").setText(user.get("MobileAlias"));
			part.addElement("partLogon").setText(server.accounts.online.contains(id) ? "1" : "0");
			part.addElement("partUpdate").setText(position[2]);
			part.addElement("partSetX").setText(position[0]);
			part.addElement("partSetY").setText(position[1]);
			part.addElement("partZcode").setText(user.get("AddrCode"));
		}
		return root.asXML();
	}

	/** Keeps the member's position and address, and hands on the messages the member has not acknowledged yet. */
	synchronized void heartbeat(int userId, String[] f, InetSocketAddress from) throws Exception {
		addresses.put(Integer.valueOf(userId), from);
		positions.put(Integer.valueOf(userId),
				new String[] { f[0].trim(), f[1].trim(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
		for (Object[] message : unacknowledged.values()) {
			if (((Integer) message[0]).intValue() == userId)
				send(userId, (byte[]) message[1]);
		}
	}

	/** A message to one member (0x0A: sender id, name, time, message id, text), kept until the member acknowledges it. */
	synchronized void message(int from, int to, String text) throws Exception {
		Map<String, String> sender = user(from);
		if (sender == null || user(to) == null)
			return;
		String id = String.valueOf(nextMessageId++);
		byte[] packet = packet(0x0A, to, from + "|" + sender.get("UserName") + "|"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "|" + id + "|" + text + "|");
		unacknowledged.put(id, new Object[] { Integer.valueOf(to), packet });
		send(to, packet);
	}

	/** A distress call (0x01) or meeting point (0x02) to the trip's other members: sender id, name, trip id, trip name, then the fields sent. */
	synchronized void relayToTrip(int from, String tripId, int code, String fields) throws Exception {
		Element trip = trip(tripId);
		Map<String, String> sender = user(from);
		if (trip == null || sender == null)
			return;
		for (Object[] member : members(trip)) {
			int to = Integer.parseInt(((Map<String, String>) member[1]).get("UserId"));
			if (to != from)
				send(to, packet(code, to, from + "|" + sender.get("UserName") + "|" + trip.elementText("Id") + "|"
						+ trip.elementText("Name") + "|" + fields));
		}
	}

	Map<String, String> user(int id) {
		for (Map<String, String> user : server.accounts.users.values()) {
			if (user.get("UserId").equals(String.valueOf(id)))
				return user;
		}
		return null;
	}

	/** Byte 0 the command, byte 1 zero, bytes 2-5 the member's id, byte 6 the payload length, then the GBK payload. */
	static byte[] packet(int code, int userId, String payload) throws Exception {
		byte[] text = payload.getBytes("GBK");
		byte[] m = new byte[text.length + 7];
		m[0] = (byte) code;
		m[2] = (byte) (userId >> 24);
		m[3] = (byte) (userId >> 16);
		m[4] = (byte) (userId >> 8);
		m[5] = (byte) userId;
		m[6] = (byte) text.length;
		System.arraycopy(text, 0, m, 7, text.length);
		return m;
	}

	/** To the address of the member's last heartbeat; nothing while the member has sent none. */
	void send(int userId, byte[] packet) throws Exception {
		InetSocketAddress to = addresses.get(Integer.valueOf(userId));
		if (to != null)
			server.udp.send(new DatagramPacket(packet, packet.length, to));
	}
}
