// Part of the travel service replacement: traffic, road cameras (the collect service and the VMS HTTP calls) and scenic videos.
// GetTrafficList, GetSpotListVedio and GetSpotVedio answer on the travel service; ClientGetVideoPointTree is the collect
// service's camera tree (a JSON text); the VMS mobile server (/mobile/login, /mobile/getRealPlayURL) issues sessions and
// the stream addresses of the cameras in data.xml, answering XML with a Status.
package travelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class TrafficService {

	/** VMS sessions handed out by /mobile/login: session id to user name. */
	public final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<String, String>());

	/** The VMS mobile server's HTTP calls, registered by TravelServer under /mobile/. */
	final HttpHandler vms;

	private final Element traffic;

	TrafficService(final TravelServer server) {
		traffic = server.data.element("Traffic");
		server.method("GetTrafficList", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				String name = p.get("TrafficName") == null ? "" : p.get("TrafficName").trim();
				List rows = new ArrayList();
				for (Iterator it = traffic.elementIterator("List"); it.hasNext();) {
					Element row = (Element) it.next();
					if (row.elementText("Name").contains(name) || row.elementText("Addr").contains(name))
						rows.add(row);
				}
				if (rows.isEmpty())
					return Reply.error("1", "没有找到相关的路况信息");
				Element reply = Reply.ok();
				Element result = reply.element("Result");
				Element pageCount = result.addElement("PageCount");
				pageCount.setText(String.valueOf(Reply.page(rows, p.get("PageIndex"), result)));
				return reply.asXML();
			}
		});
		server.method("ClientGetVideoPointTree", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				StringBuilder json = new StringBuilder("{\"Videopoints\":[");
				for (Iterator it = traffic.element("VideoPoints").elementIterator("Point"); it.hasNext();) {
					Element point = (Element) it.next();
					json.append("{\"id\":").append(quote(point.attributeValue("id")));
					json.append(",\"pid\":").append(quote(point.attributeValue("pid")));
					json.append(",\"name\":").append(quote(point.attributeValue("name")));
					json.append(",\"t\":").append(quote(point.attributeValue("t")));
					json.append(",\"open\":").append(point.attributeValue("open"));
					json.append(",\"icon\":").append(quote(point.attributeValue("icon")));
					json.append(",\"isparent\":").append(point.attributeValue("isparent"));
					json.append(",\"Lng\":").append(point.attributeValue("Lng"));
					json.append(",\"Lat\":").append(point.attributeValue("Lat")).append("}");
					if (it.hasNext())
						json.append(",");
				}
				// the VMS that serves these cameras is this replacement
				json.append("],\"ServerIP\":").append(quote(TravelServer.HOST));
				json.append(",\"ServerPort\":").append(quote(String.valueOf(TravelServer.HTTP_PORT))).append("}");
				return json.toString();
			}
		});
		server.method("GetSpotListVedio", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				final double lat = number(p.get("Lat")), lng = number(p.get("Lng"));
				String name = p.get("SAreaName") == null ? "" : p.get("SAreaName").trim();
				String rank = p.get("SAreaRank") == null ? "-1" : p.get("SAreaRank").trim();
				String addr = p.get("AddrCode") == null ? "" : p.get("AddrCode").trim();
				// Distance is in kilometres, -1 for any
				double km = number(p.get("Distance"));
				final List rows = new ArrayList();
				final Map<Element, Double> metres = new HashMap<Element, Double>();
				for (Iterator it = traffic.element("VideoSpots").elementIterator("List"); it.hasNext();) {
					Element spot = (Element) it.next();
					double d = lat == 0 || lng == 0 ? -1 : distance(lat, lng, number(spot.elementText("Latitude")),
							number(spot.elementText("Longitude")));
					if (!spot.elementText("Name").contains(name))
						continue;
					if (!rank.equals("") && !rank.equals("-1") && !spot.elementText("Rank").equals(rank))
						continue;
					if (!addr.equals("") && !spot.elementText("AddrCode").startsWith(addr.replaceAll("(00)+$", "")))
						continue;
					if (km > 0 && (d < 0 || d > km * 1000))
						continue;
					Element row = DocumentHelper.createElement("List");
					for (String field : new String[] { "Id", "Name", "Type", "Latitude", "Longitude" })
						row.addElement(field).setText(spot.elementText(field));
					row.addElement("Distance").setText(String.valueOf(Math.round(d)));
					for (String field : new String[] { "Pic", "Grade", "CommentNum", "Rank" })
						row.addElement(field).setText(spot.elementText(field));
					row.addElement("HasVedio").setText(spot.element("Vedio") == null ? "0" : "1");
					metres.put(row, d);
					rows.add(row);
				}
				final String order = p.get("OrderType") == null ? "1" : p.get("OrderType").trim();
				Collections.sort(rows, new Comparator() {
					public int compare(Object a, Object b) {
						Element x = (Element) a, y = (Element) b;
						if (order.equals("2"))
							return Double.compare(number(y.elementText("Grade")), number(x.elementText("Grade")));
						if (order.equals("3"))
							return Double.compare(number(y.elementText("CommentNum")), number(x.elementText("CommentNum")));
						return Double.compare(metres.get(x), metres.get(y));
					}
				});
				Element reply = Reply.ok();
				Element pageCount = reply.addElement("PageCount");
				pageCount.setText(String.valueOf(Reply.page(rows, p.get("PageIndex"), reply.element("Result"))));
				return reply.asXML();
			}
		});
		server.method("GetSpotVedio", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				Element spot = spot(p.get("SareaId"));
				if (spot == null)
					return Reply.error("1", "没有该景区");
				Element reply = Reply.ok();
				if (spot.element("Vedio") != null)
					for (Iterator it = spot.element("Vedio").elementIterator("List"); it.hasNext();)
						reply.element("Result").add(((Element) it.next()).createCopy());
				return reply.asXML();
			}
		});
		vms = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
				String path = exchange.getRequestURI().getPath();
				String reply;
				if (path.equals("/mobile/login"))
					reply = login(q.get("username"), q.get("password"));
				else if (path.equals("/mobile/getRealPlayURL"))
					reply = realPlayUrl(q.get("sessionID"), q.get("cameraID"));
				else
					reply = status("404", "unknown request");
				TravelServer.send(exchange, 200, "text/xml; charset=utf-8", reply.getBytes("UTF-8"));
			}
		};
	}

	Element spot(String id) {
		for (Iterator it = traffic.element("VideoSpots").elementIterator("List"); it.hasNext();) {
			Element spot = (Element) it.next();
			if (spot.elementText("Id").equals(id))
				return spot;
		}
		return null;
	}

	/** The user name arrives URL-encoded twice (the query decoding undoes one), the password as its MD5 hex. */
	String login(String user, String passwordMd5) throws IOException {
		if (user == null || user.equals("") || passwordMd5 == null || !passwordMd5.matches("[0-9a-f]{32}"))
			return status("401", "用户名或密码错误");
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, URLDecoder.decode(user, "UTF-8"));
		Element root = statusRoot("200", "OK");
		root.addElement("SessionID").setText(session);
		return root.asXML();
	}

	/**
	 * A camera is a road camera point (its id without the first character) or a scenic video channel (the id before
	 * the first ';' of its Wap, without the first character); a closed camera has no stream.
	 */
	String realPlayUrl(String session, String cameraId) {
		if (session == null || !sessions.containsKey(session))
			return status("401", "session invalid");
		for (Iterator it = traffic.element("VideoPoints").elementIterator("Point"); it.hasNext();) {
			Element point = (Element) it.next();
			if (point.attributeValue("isparent").equals("false") && point.attributeValue("id").substring(1).equals(cameraId))
				return point.attributeValue("open").equals("true") ? stream(cameraId) : status("404", "camera offline");
		}
		for (Iterator it = traffic.element("VideoSpots").elementIterator("List"); it.hasNext();) {
			Element vedio = ((Element) it.next()).element("Vedio");
			for (Iterator c = vedio == null ? Collections.EMPTY_LIST.iterator() : vedio.elementIterator("List"); c.hasNext();) {
				String wap = ((Element) c.next()).elementText("Wap");
				if (wap.substring(1, wap.indexOf(';')).equals(cameraId))
					return stream(cameraId);
			}
		}
		return status("404", "no such camera");
	}

	String stream(String cameraId) {
		Element root = statusRoot("200", "OK");
		root.addElement("URL").setText("rtsp://" + TravelServer.HOST + ":554/realplay/" + cameraId + "/main");
		return root.asXML();
	}

	static Element statusRoot(String status, String description) {
		Element root = DocumentHelper.createElement("Response");
		root.addElement("Status").setText(status);
		root.addElement("Description").setText(description);
		return root;
	}

	static String status(String status, String description) {
		return statusRoot(status, description).asXML();
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return q;
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Metres between two points on the earth. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
