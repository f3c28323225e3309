// Part of the travel service replacement: suggested routes, the trip planner and my trips. Routes (Assistant,
// GetTraceList, GetTrace) come from data.xml; trips (SetTrack, GetTraceListForPersonal, DeleteTrack, RemoveTrack,
// SetJoinTrace, Invite) start from data.xml and are kept in memory. A trip's team members are matched to the
// registered users by mobile number. Stops are returned by day (SeqNo), then by OrderBy.
package travelserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class TripService {

	final TravelServer server;
	/** The trips, each a Trip element: Id, Name, Type, Desc, StartUtc, EndUtc, Items/Item*, Team/User*. */
	final List<Element> trips = new ArrayList<Element>();
	/** Place names by place id, from the routes' stops. */
	final Map<String, String> placeNames = new HashMap<String, String>();
	int nextId = 1;

	TripService(final TravelServer server) throws Exception {
		this.server = server;
		for (Iterator it = server.data.element("Routes").elementIterator("Route"); it.hasNext();) {
			for (Iterator s = ((Element) it.next()).element("Schemes").elementIterator("Scheme"); s.hasNext();) {
				Element scheme = (Element) s.next();
				placeNames.put(scheme.elementText("SAreaId"), scheme.elementText("SAreaName"));
			}
		}
		for (Iterator it = server.data.element("Trips").elementIterator("Trip"); it.hasNext();) {
			Element trip = ((Element) it.next()).createCopy();
			trip.addElement("EndUtc").setText(endOf(trip.elementText("StartUtc"), trip.elementText("Type")));
			trips.add(trip);
			nextId = Math.max(nextId, Integer.parseInt(trip.elementText("Id")) + 1);
		}
		server.method("Assistant", new TravelServer.Method() {
			public String call(Map<String, String> p) throws Exception {
				Element query = DocumentHelper.parseText(p.get("XmlContent")).getRootElement();
				return routeList(query.elementText("TrackName"), query.elementText("TrackType"),
						query.elementText("Subject"), p.get("PageIndex"), true);
			}
		});
		server.method("GetTraceList", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return routeList(p.get("TrackName"), p.get("TrackType"), p.get("TrackSubject"), p.get("PageIndex"), false);
			}
		});
		server.method("GetTrace", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return route(p.get("TrackId"), p.get("Version"));
			}
		});
		server.method("SetTrack", new TravelServer.Method() {
			public String call(Map<String, String> p) throws Exception {
				return save(p.get("Mobile"), DocumentHelper.parseText(p.get("XmlData")).getRootElement());
			}
		});
		server.method("GetTraceListForPersonal", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return personalList(p.get("UserId"), p.get("CallType"), p.get("PageIndex"));
			}
		});
		server.method("DeleteTrack", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return delete(p.get("UserId"), p.get("TrakId"));
			}
		});
		server.method("RemoveTrack", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return removeMember(p.get("TrackId"), p.get("UserId"));
			}
		});
		server.method("SetJoinTrace", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return join(p.get("UserId"), p.get("TrackId"), p.get("IsAgree"));
			}
		});
		server.method("Invite", new TravelServer.Method() {
			public String call(Map<String, String> p) throws Exception {
				return invite(DocumentHelper.parseText(p.get("XmlData")).getRootElement());
			}
		});
	}

	/** The last day of a trip of days days starting at start ("yyyy/MM/dd HH:mm:ss"), at 23:59:59. */
	static String endOf(String start, String days) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		Calendar end = Calendar.getInstance();
		end.setTime(format.parse(start));
		end.add(Calendar.DAY_OF_MONTH, Math.max(1, Integer.parseInt(days.trim())) - 1);
		return format.format(end.getTime()) + " 23:59:59";
	}

	/** Routes whose name holds name and whose type and subject match (blank: any), a page of them. */
	synchronized String routeList(String name, String type, String subject, String pageIndex, boolean withDetails) {
		List rows = new ArrayList();
		for (Iterator it = server.data.element("Routes").elementIterator("Route"); it.hasNext();) {
			Element route = (Element) it.next();
			if (name != null && !route.elementText("Name").contains(name.trim()))
				continue;
			if (type != null && !type.trim().equals("") && !route.elementText("Type").equals(type.trim()))
				continue;
			if (subject != null && !subject.trim().equals("") && !route.elementText("Subject").equals(subject.trim()))
				continue;
			Element row = DocumentHelper.createElement("List");
			row.addElement("Id").setText(route.elementText("Id"));
			row.addElement("Name").setText(route.elementText("Name"));
			if (withDetails) {
				row.addElement("Type").setText(route.elementText("Type"));
				row.addElement("Desc").setText(route.elementText("Desc"));
				row.addElement("Fee").setText(route.elementText("Fee"));
			}
			rows.add(row);
		}
		Element reply = Reply.ok();
		int pages = Reply.page(rows, pageIndex, reply.element("Result"));
		reply.element("Result").addElement("PageCount").setText(String.valueOf(pages));
		return reply.asXML();
	}

	/** One route with its stops; Code 98 when the app's copy (version) is current. */
	synchronized String route(String id, String version) {
		for (Iterator it = server.data.element("Routes").elementIterator("Route"); it.hasNext();) {
			Element route = (Element) it.next();
			if (!route.elementText("Id").equals(id))
				continue;
			if (route.elementText("Version").equals(version))
				return Reply.error("98", "线路没有更新");
			Element reply = Reply.ok();
			Element result = reply.element("Result");
			for (String field : new String[] { "Id", "Name", "Type", "Comment", "Version" })
				result.addElement(field).setText(route.elementText(field));
			Element schemes = result.addElement("Schemes");
			for (Element scheme : Reply.byDay(route.element("Schemes")))
				schemes.add(scheme.createCopy());
			return reply.asXML();
		}
		return Reply.error("1", "该线路不存在");
	}

	/** A place's name: from the routes' stops, else from a place row (Id, Name, Type) anywhere in data.xml. */
	String placeName(String id) {
		String name = placeNames.get(id);
		for (Iterator it = server.data.elementIterator(); name == null && it.hasNext();) {
			for (Iterator rows = ((Element) it.next()).elementIterator(); name == null && rows.hasNext();) {
				Element row = (Element) rows.next();
				if (id.equals(row.elementText("Id")) && row.element("Type") != null)
					name = row.elementText("Name");
			}
		}
		return name == null ? "" : name;
	}

	/** A registered user by id, or null. */
	Map<String, String> user(String userId) {
		synchronized (server.accounts) {
			for (Map<String, String> user : server.accounts.users.values()) {
				if (user.get("UserId").equals(userId))
					return user;
			}
		}
		return null;
	}

	/** The member of trip with the given mobile number, or null. */
	static Element member(Element trip, String mobile) {
		for (Iterator it = trip.element("Team").elementIterator("User"); it.hasNext();) {
			Element member = (Element) it.next();
			if (member.elementText("Mobile").equals(mobile))
				return member;
		}
		return null;
	}

	/** A member's user id: the registered user's, or the mobile number of one who has not registered. */
	String memberId(Element member) {
		Map<String, String> user = server.accounts.users.get(member.elementText("Mobile"));
		return user == null ? member.elementText("Mobile") : user.get("UserId");
	}

	Element trip(String id) {
		for (Element trip : trips) {
			if (trip.elementText("Id").equals(id))
				return trip;
		}
		return null;
	}

	static Element addMember(Element trip, String mobile, String name, String email, boolean publisher) {
		Element member = trip.element("Team").addElement("User");
		member.addElement("Mobile").setText(mobile);
		member.addElement("UserName").setText(name);
		member.addElement("Email").setText(email == null ? "" : email);
		member.addElement("IsPublisher").setText(publisher ? "1" : "0");
		member.addElement("IsLeader").setText(publisher ? "1" : "0");
		member.addElement("IsAgree").setText(publisher ? "1" : "0");
		return member;
	}

	/** SetTrack: the trip the planner built (XmlData), published by the user with this mobile. */
	synchronized String save(String mobile, Element data) throws Exception {
		Map<String, String> publisher = server.accounts.users.get(mobile);
		if (publisher == null)
			return Reply.error("1", "请先登录");
		Element line = data.element("Trackline");
		if (line.elementText("TrackName").trim().equals(""))
			return Reply.error("2", "行程名称不能为空");
		Element trip = DocumentHelper.createElement("Trip");
		trip.addElement("Id").setText(String.valueOf(nextId++));
		trip.addElement("Name").setText(line.elementText("TrackName"));
		trip.addElement("Type").setText(line.elementText("TrackType"));
		String comment = line.elementText("TrackComment");
		trip.addElement("Desc").setText(comment == null || comment.equals("null") ? "" : comment);
		trip.addElement("StartUtc").setText(line.elementText("StartUtc"));
		Element items = trip.addElement("Items");
		for (Iterator it = data.element("Trackcontent").elementIterator("TrackcontentData"); it.hasNext();) {
			Element stop = (Element) it.next();
			Element item = items.addElement("Item");
			item.addElement("SeqNo").setText(stop.elementText("SeqNo"));
			item.addElement("OrderBy").setText(stop.elementText("OrderBy"));
			item.addElement("BizId").setText(stop.elementText("PlaceId"));
			item.addElement("BizType").setText(stop.elementText("PlaceType"));
			item.addElement("StartUtc").setText(stop.elementText("BeginTime"));
			item.addElement("EndUtc").setText(stop.elementText("EndTime"));
			String desc = stop.elementText("Comment");
			item.addElement("Desc").setText(desc == null || desc.equals("null") ? "" : desc);
		}
		trip.addElement("Team");
		addMember(trip, mobile, publisher.get("UserName"), publisher.get("EmailAlias"), true);
		addInvitees(trip, data.element("TracklineUser"));
		trip.addElement("EndUtc").setText(endOf(trip.elementText("StartUtc"), trip.elementText("Type")));
		trips.add(trip);
		return Reply.message("行程已保存");
	}

	void addInvitees(Element trip, Element users) {
		for (Iterator it = users.elementIterator("TracklineUserData"); it.hasNext();) {
			Element invitee = (Element) it.next();
			String mobile = invitee.elementText("Mobile").trim();
			if (member(trip, mobile) != null)
				continue;
			Map<String, String> user = server.accounts.users.get(mobile);
			addMember(trip, mobile, user == null ? mobile : user.get("UserName"), invitee.elementText("Email"), false);
		}
	}

	/** Invite: more members for a trip. */
	synchronized String invite(Element data) {
		Element trip = trip(data.elementText("TrackId"));
		if (trip == null)
			return Reply.error("1", "该行程不存在");
		addInvitees(trip, data.element("TracklineUser"));
		return Reply.message("邀请已发出");
	}

	/**
	 * The trips the user takes part in, by user id: those the user published or joined (IsAgree 1). For the
	 * team service; each is the stored Trip element (Team/User rows hold Mobile, not UserId).
	 */
	public synchronized List<Element> tripsOf(String userId) {
		List<Element> list = new ArrayList<Element>();
		Map<String, String> user = user(userId);
		for (Element trip : trips) {
			Element me = user == null ? null : member(trip, user.get("MobileAlias"));
			if (me != null && me.elementText("IsAgree").equals("1"))
				list.add(trip);
		}
		return list;
	}

	/** GetTraceListForPersonal: CallType 1 the user's own and joined trips, 2 the invitations waiting for an answer. */
	synchronized String personalList(String userId, String callType, String pageIndex) {
		Map<String, String> user = user(userId);
		if (user == null)
			return Reply.error("1", "请先登录");
		List rows = new ArrayList();
		for (Element trip : trips) {
			Element me = member(trip, user.get("MobileAlias"));
			if (me == null)
				continue;
			boolean pending = me.elementText("IsAgree").equals("0");
			boolean joined = me.elementText("IsAgree").equals("1");
			if ("2".equals(callType) ? !pending : !joined)
				continue;
			rows.add(row(trip, me, callType));
		}
		Element reply = Reply.ok();
		int pages = Reply.page(rows, pageIndex, reply.element("Result"));
		reply.addElement("PageCount").setText(String.valueOf(pages));
		return reply.asXML();
	}

	/** A trip as one list row for the member me: the member's own flags, stops with their place names, the team. */
	Element row(Element trip, Element me, String callType) {
		Element row = DocumentHelper.createElement("List");
		for (String field : new String[] { "Id", "Name", "Type", "Desc", "StartUtc", "EndUtc" })
			row.addElement(field).setText(trip.elementText(field));
		row.addElement("CallType").setText(callType);
		row.addElement("Fee").setText("0");
		row.addElement("Subject").setText("");
		row.addElement("Tags").setText("");
		row.addElement("IsPublisher").setText(me.elementText("IsPublisher"));
		row.addElement("IsLeader").setText(me.elementText("IsLeader"));
		row.addElement("IsAgree").setText(me.elementText("IsAgree"));
		Element items = row.addElement("Items");
		for (Element stop : Reply.byDay(trip.element("Items"))) {
			Element item = stop.createCopy();
			item.addElement("BizName").setText(placeName(item.elementText("BizId")));
			items.add(item);
		}
		Element team = row.addElement("Team");
		for (Iterator it = trip.element("Team").elementIterator("User"); it.hasNext();) {
			Element member = (Element) it.next();
			Element out = team.addElement("User");
			out.addElement("UserId").setText(memberId(member));
			for (String field : new String[] { "UserName", "IsPublisher", "IsLeader", "IsAgree", "Mobile" })
				out.addElement(field).setText(member.elementText(field));
		}
		return row;
	}

	/** DeleteTrack: the publisher deletes the trip; any other member leaves it. */
	synchronized String delete(String userId, String tripId) {
		Map<String, String> user = user(userId);
		Element trip = trip(tripId);
		Element me = user == null || trip == null ? null : member(trip, user.get("MobileAlias"));
		if (me == null)
			return Reply.error("1", "该行程不存在");
		if (me.elementText("IsPublisher").equals("1"))
			trips.remove(trip);
		else
			trip.element("Team").remove(me);
		return Reply.message("删除成功");
	}

	/** RemoveTrack: the member with this user id (see memberId) is removed from the trip (status 3); the publisher stays. */
	synchronized String removeMember(String tripId, String userId) {
		Element trip = trip(tripId);
		Element member = null;
		for (Iterator it = trip == null ? null : trip.element("Team").elementIterator("User"); it != null && it.hasNext();) {
			Element one = (Element) it.next();
			if (memberId(one).equals(userId))
				member = one;
		}
		if (member == null)
			return Reply.error("1", "该成员不在此行程中");
		if (member.elementText("IsPublisher").equals("1"))
			return Reply.error("2", "不能移除行程发起人");
		member.element("IsAgree").setText("3");
		return Reply.message("已移除");
	}

	/** SetJoinTrace: the invited user accepts (1) or refuses (2). */
	synchronized String join(String userId, String tripId, String agree) {
		Map<String, String> user = user(userId);
		Element trip = trip(tripId);
		Element me = user == null || trip == null ? null : member(trip, user.get("MobileAlias"));
		if (me == null || me.elementText("IsAgree").equals("3"))
			return Reply.error("1", "您不在此行程的邀请名单中");
		if (!"1".equals(agree) && !"2".equals(agree))
			return Reply.error("2", "参数错误");
		me.element("IsAgree").setText(agree);
		return Reply.message("1".equals(agree) ? "已加入行程" : "已拒绝邀请");
	}
}
