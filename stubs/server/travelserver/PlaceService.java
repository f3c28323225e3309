// Part of the travel service replacement: scenic spots, hotels, restaurants (halls), shops, hospitals, police and other places: their lists and details, comments and error reports.
// Places are the <Place> rows of data.xml (Type 1 scenic, 2 hotel, 3 restaurant, 4 shop, 8 hospital, 9 police, other
// codes the local-activity business types); comments and reports are kept in memory. Every row has Id, Type, Name,
// AddrCode (a UC_Addr district code), Latitude, Longitude, Rank, Grade and Version, and Pics/Pic (the first is the list
// picture); any other field it has (Tel, Addr, Desc, Fee, BusinessHours, ...) goes into the detail reply as it is, with
// Province, City and Area named from the <Area> rows. A list query that finds no row at all answers Code 1 with a
// message, which the list screens show before refreshing their list.
package travelserver;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PlaceService {

	final TravelServer server;
	final Element places;
	/** Comment rows (BelongId, CommentType, Id, UserId, UserName, Grade, Comments, CreateUtc), newest last. */
	public final List<Element> comments = new ArrayList<Element>();
	/** The error reports received, each the Tour document the app sent. */
	public final List<Element> reports = new ArrayList<Element>();
	int nextCommentId = 1;

	PlaceService(final TravelServer server) {
		this.server = server;
		places = server.data.element("Places");
		for (Iterator it = server.data.element("Comments").elementIterator("Comment"); it.hasNext();) {
			Element comment = ((Element) it.next()).createCopy();
			comment.addElement("Id").setText(String.valueOf(nextCommentId++));
			comments.add(comment);
		}
		list("GetSpotList", "1", "SAreaName", "SAreaRank");
		list("GetHotelList", "2", "HotelName", "HotelRank");
		list("GetHallList", "3", "HallName", null);
		list("GetShopList", "4", "ShopName", null);
		list("GetPlaceList", null, "PlaceName", null);
		detail("GetSpot", "1", "SAreaId");
		detail("GetHotel", "2", "HotelId");
		detail("GetHall", "3", "HallId");
		detail("GetShop", "4", "ShopId");
		detail("GetPlace", null, "PlaceId");
		offers();
		server.method("GetCommentList", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return commentList(p.get("BelongId"), p.get("PageIndex"));
			}
		});
		server.method("SetComment", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return addComment(p);
			}
		});
		server.method("Feedback", new TravelServer.Method() {
			public String call(Map<String, String> p) throws Exception {
				Element report = new SAXReader().read(new StringReader(p.get("XmlContent"))).getRootElement();
				synchronized (reports) {
					reports.add(report);
				}
				return Reply.message("提交成功");
			}
		});
		server.method("GetCallphoneList", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return callphones(p.get("CallPhoneName"), p.get("PageIndex"));
			}
		});
	}

	/** A list method over the places of one type (null: the PlaceType parameter, "0" or empty for all). */
	void list(String name, final String type, final String keywordKey, final String rankKey) {
		server.method(name, new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return places(type != null ? type : p.get("PlaceType"), p.get(keywordKey), rankKey == null ? null : p.get(rankKey), p);
			}
		});
	}

	/** A detail method: the place with that id (of that type, when given). */
	void detail(String name, final String type, final String idKey) {
		server.method(name, new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return place(type, p.get(idKey), p.get("Version"));
			}
		});
	}

	public Element find(String id) {
		for (Iterator it = places.elementIterator("Place"); it.hasNext();) {
			Element place = (Element) it.next();
			if (place.elementText("Id").equals(id))
				return place;
		}
		return null;
	}

	/** Keeps the places matching the filters, with their distance from Lat/Lng, sorted by OrderType, one page of them. */
	String places(String type, String keyword, String rank, Map<String, String> p) {
		List rows = rows(type, keyword, rank, p);
		if (rows.isEmpty())
			return Reply.error("1", "没有找到相关的信息");
		Element reply = Reply.ok();
		int pageCount = Reply.page(rows, p.get("PageIndex"), reply.element("Result"));
		reply.addElement("PageCount").setText(String.valueOf(pageCount));
		return reply.asXML();
	}

	/** The list rows of the places matching the filters, with their distance from Lat/Lng, sorted by OrderType. */
	synchronized List rows(String type, String keyword, String rank, Map<String, String> p) {
		double lat = number(p.get("Lat"));
		double lng = number(p.get("Lng"));
		boolean located = lat != 0 || lng != 0;
		double distance = number(p.get("Distance"));
		String area = areaPrefix(p.get("AddrCode"));
		final String order = p.get("OrderType") == null ? "1" : p.get("OrderType").trim();
		List rows = new ArrayList();
		for (Iterator it = places.elementIterator("Place"); it.hasNext();) {
			Element place = (Element) it.next();
			if (type != null && !type.trim().equals("") && !type.trim().equals("0") && !place.elementText("Type").equals(type.trim()))
				continue;
			if (keyword != null && !place.elementText("Name").contains(keyword.trim()))
				continue;
			if (rank != null && !rank.trim().equals("") && !rank.trim().equals("-1") && !place.elementText("Rank").equals(rank.trim()))
				continue;
			if (!place.elementText("AddrCode").startsWith(area))
				continue;
			long metres = located ? Math.round(metres(lat, lng, number(place.elementText("Latitude")), number(place.elementText("Longitude")))) : -1;
			if (located && distance > 0 && metres > distance * 1000)
				continue;
			Element row = DocumentHelper.createElement("List");
			String[] fields = { "Id", "Name", "Type", "Latitude", "Longitude", "Rank", "Grade" };
			for (int i = 0; i < fields.length; i++)
				row.addElement(fields[i]).setText(place.elementText(fields[i]));
			row.addElement("Distance").setText(String.valueOf(metres));
			Element pics = place.element("Pics");
			row.addElement("Pic").setText(pics == null || pics.element("Pic") == null ? "" : pics.elementText("Pic"));
			row.addElement("CommentNum").setText(String.valueOf(commentsOf(place.elementText("Id")).size()));
			rows.add(row);
		}
		Collections.sort(rows, new Comparator() {
			public int compare(Object a, Object b) {
				Element x = (Element) a, y = (Element) b;
				if (order.equals("2"))
					return Double.compare(number(y.elementText("Grade")), number(x.elementText("Grade")));
				if (order.equals("3"))
					return Double.compare(number(y.elementText("CommentNum")), number(x.elementText("CommentNum")));
				// by distance; rows with no known distance keep their place at the end
				long dx = Long.parseLong(x.elementText("Distance")), dy = Long.parseLong(y.elementText("Distance"));
				return dx < 0 || dy < 0 ? (dx < 0 ? 1 : 0) - (dy < 0 ? 1 : 0) : (dx < dy ? -1 : dx == dy ? 0 : 1);
			}
		});
		return rows;
	}

	/** The place's fields, area names, pictures and comments; "98" when the app's Version is current. */
	synchronized String place(String type, String id, String version) {
		Element place = find(id == null ? "" : id.trim());
		if (place == null || (type != null && !place.elementText("Type").equals(type)))
			return Reply.error("1", "没有找到该信息");
		if (version != null && version.trim().equals(place.elementText("Version")))
			return Reply.error("98", "");
		Element reply = Reply.ok();
		Element result = reply.element("Result");
		Reply.copyFields(place, result);
		if (result.element("Pics") == null)
			result.addElement("Pics");
		String code = place.elementText("AddrCode");
		result.addElement("Province").setText(areaName(code.substring(0, 2) + "0000"));
		result.addElement("City").setText(areaName(code.substring(0, 4) + "00"));
		result.addElement("Area").setText(areaName(code));
		List own = commentsOf(id.trim());
		result.addElement("CommentNum").setText(String.valueOf(own.size()));
		Element list = result.addElement("Comments");
		for (int i = 0; i < own.size(); i++) {
			Element comment = (Element) own.get(i);
			Element row = list.addElement("Comment");
			row.addElement("Id").setText(comment.elementText("Id"));
			row.addElement("Grade").setText(comment.elementText("Grade"));
			row.addElement("CommentContext").setText(comment.elementText("Comments"));
			row.addElement("CreateUtc").setText(comment.elementText("CreateUtc"));
			row.addElement("UserName").setText(comment.elementText("UserName"));
		}
		return reply.asXML();
	}

	/** The comments on one place, newest first. */
	List commentsOf(String belongId) {
		List own = new ArrayList();
		synchronized (comments) {
			for (int i = comments.size() - 1; i >= 0; i--) {
				if (comments.get(i).elementText("BelongId").equals(belongId))
					own.add(comments.get(i));
			}
		}
		return own;
	}

	String commentList(String belongId, String pageIndex) {
		Element reply = Reply.ok();
		Element result = reply.element("Result");
		List own = commentsOf(belongId == null ? "" : belongId.trim());
		List rows = new ArrayList();
		for (int i = 0; i < own.size(); i++) {
			Element row = ((Element) own.get(i)).createCopy();
			row.remove(row.element("BelongId"));
			row.remove(row.element("CommentType"));
			rows.add(row);
		}
		int pageCount = Reply.page(rows, pageIndex, result);
		result.addElement("PageCount").setText(String.valueOf(pageCount));
		return reply.asXML();
	}

	/** Stores a comment on an existing place and moves the place's Version on, so details reload it. */
	synchronized String addComment(Map<String, String> p) {
		Element place = find(p.get("BelongId") == null ? "" : p.get("BelongId").trim());
		if (place == null)
			return Reply.error("1", "没有找到该信息");
		if (p.get("Comment") == null || p.get("Comment").trim().equals(""))
			return Reply.error("1", "评论内容不能为空");
		Element comment = DocumentHelper.createElement("Comment");
		comment.addElement("BelongId").setText(place.elementText("Id"));
		comment.addElement("CommentType").setText(p.get("CommentType") == null ? "" : p.get("CommentType"));
		comment.addElement("Id").setText(String.valueOf(nextCommentId++));
		comment.addElement("UserId").setText(p.get("UserId") == null ? "" : p.get("UserId"));
		comment.addElement("UserName").setText(p.get("NickName") == null ? "" : p.get("NickName"));
		comment.addElement("Grade").setText(p.get("Grades") == null || p.get("Grades").equals("") ? "0" : p.get("Grades"));
		comment.addElement("Comments").setText(p.get("Comment"));
		comment.addElement("CreateUtc").setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		synchronized (comments) {
			comments.add(comment);
		}
		place.element("Version").setText(String.valueOf(Integer.parseInt(place.elementText("Version")) + 1));
		return Reply.message("发表成功");
	}

	/** The useful numbers (<Callphone> rows) whose name holds the keyword, one page of them, PageCount inside Result. */
	String callphones(String name, String pageIndex) {
		List rows = new ArrayList();
		for (Iterator it = places.elementIterator("Callphone"); it.hasNext();) {
			Element row = (Element) it.next();
			if (name == null || row.elementText("Name").contains(name.trim()))
				rows.add(row);
		}
		if (rows.isEmpty())
			return Reply.error("1", "没有找到相关的电话");
		Element reply = Reply.ok();
		int pageCount = Reply.page(rows, pageIndex, reply.element("Result"));
		reply.element("Result").addElement("PageCount").setText(String.valueOf(pageCount));
		return reply.asXML();
	}

	/** The part of an area code its places share: 510000 a province, 510100 a city, 510104 one district. */
	static String areaPrefix(String code) {
		code = code == null ? "" : code.trim();
		while (code.endsWith("00"))
			code = code.substring(0, code.length() - 2);
		return code.equals("-1") ? "" : code;
	}

	String areaName(String code) {
		for (Iterator it = places.elementIterator("Area"); it.hasNext();) {
			Element area = (Element) it.next();
			if (area.attributeValue("Code").equals(code))
				return area.getText();
		}
		return "";
	}

	static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The audio guide a place's AudioUrl names (/audio/<file>): a short tone as a WAV file, null for an unknown file. */
	synchronized byte[] audio(String file) {
		for (Iterator it = places.elementIterator("Place"); it.hasNext();) {
			String url = ((Element) it.next()).elementText("AudioUrl");
			if (url != null && url.endsWith("/audio/" + file))
				return tone(8000, 8000);
		}
		return null;
	}

	static byte[] tone(int rate, int samples) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] header = { 0x46464952, 36 + samples, 0x45564157, 0x20746d66, 16, 0x10001, rate, rate, 0x80001, 0x61746164, samples };
		for (int i = 0; i < header.length; i++) {
			// the format's two 16-bit pairs are packed low half first, like every other field little-endian
			for (int b = 0; b < 4; b++)
				out.write(header[i] >> (8 * b));
		}
		for (int i = 0; i < samples; i++)
			out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / rate)));
		return out.toByteArray();
	}

	// Offers (GetBounsList, GetBouns): the <Bouns> rows of the Places section, each at the place its PlaceId
	// names, whose type, position, address and phone it takes.

	void offers() {
		server.method("GetBounsList", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return offerList(p);
			}
		});
		server.method("GetBouns", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return offer(p.get("Id"), p.get("Version"));
			}
		});
	}

	/** The offers matching BounsName, BizType, BizId, AddrCode and Distance (km) from Lat/Lng, nearest first, one page. */
	synchronized String offerList(Map<String, String> p) {
		double lat = number(p.get("Lat"));
		double lng = number(p.get("Lng"));
		boolean located = lat != 0 || lng != 0;
		double distance = number(p.get("Distance"));
		String area = areaPrefix(p.get("AddrCode"));
		String type = p.get("BizType") == null ? "0" : p.get("BizType").trim();
		String biz = p.get("BizId") == null ? "0" : p.get("BizId").trim();
		String keyword = p.get("BounsName") == null ? "" : p.get("BounsName").trim();
		List rows = new ArrayList();
		for (Iterator it = places.elementIterator("Bouns"); it.hasNext();) {
			Element offer = (Element) it.next();
			Element place = find(offer.elementText("PlaceId"));
			if (!type.equals("") && !type.equals("0") && !place.elementText("Type").equals(type))
				continue;
			if (!biz.equals("") && !biz.equals("0") && !place.elementText("Id").equals(biz))
				continue;
			if (!offer.elementText("Name").contains(keyword) || !place.elementText("AddrCode").startsWith(area))
				continue;
			long metres = located ? Math.round(metres(lat, lng, number(place.elementText("Latitude")), number(place.elementText("Longitude")))) : -1;
			if (located && distance > 0 && metres > distance * 1000)
				continue;
			Element row = org.dom4j.DocumentHelper.createElement("List");
			String[] fields = { "Id", "Name", "Content", "StartUtc", "EndUtc" };
			for (int i = 0; i < fields.length; i++)
				row.addElement(fields[i]).setText(offer.elementText(fields[i]));
			row.addElement("Type").setText(place.elementText("Type"));
			row.addElement("Latitude").setText(place.elementText("Latitude"));
			row.addElement("Longitude").setText(place.elementText("Longitude"));
			row.addElement("Distance").setText(String.valueOf(metres));
			row.addElement("Pic").setText(offer.element("Pics").elementText("Pic"));
			rows.add(row);
		}
		Collections.sort(rows, new Comparator() {
			public int compare(Object a, Object b) {
				long dx = Long.parseLong(((Element) a).elementText("Distance")), dy = Long.parseLong(((Element) b).elementText("Distance"));
				return dx < dy ? -1 : dx == dy ? 0 : 1;
			}
		});
		Element reply = Reply.ok();
		int pageCount = Reply.page(rows, p.get("PageIndex"), reply.element("Result"));
		reply.addElement("PageCount").setText(String.valueOf(pageCount));
		return reply.asXML();
	}

	/** One offer with its place's type, position, address and phone; "98" when the app's Version is current. */
	synchronized String offer(String id, String version) {
		Element offer = null;
		for (Iterator it = places.elementIterator("Bouns"); it.hasNext();) {
			Element row = (Element) it.next();
			if (row.elementText("Id").equals(id == null ? "" : id.trim()))
				offer = row;
		}
		if (offer == null)
			return Reply.error("1", "该优惠不存在或已结束");
		if (version != null && version.trim().equals(offer.elementText("Version")))
			return Reply.error("98", "");
		Element place = find(offer.elementText("PlaceId"));
		Element reply = Reply.ok();
		Element result = reply.element("Result");
		Reply.copyFields(offer, result);
		result.remove(result.element("PlaceId"));
		String[] fields = { "Type", "Latitude", "Longitude", "Addr", "Tel" };
		for (int i = 0; i < fields.length; i++)
			result.addElement(fields[i]).setText(place.elementText(fields[i]));
		return reply.asXML();
	}
}
