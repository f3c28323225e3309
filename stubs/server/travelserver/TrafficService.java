// Part of the travel service replacement: traffic, road cameras (the collect service and the VMS HTTP calls) and scenic videos.
// GetTrafficList, GetSpotListVedio and GetSpotVedio answer on the travel service; ClientGetVideoPointTree is the collect
// service's camera tree (a JSON text); the VMS mobile server (/mobile/login, /mobile/getRealPlayURL) issues sessions and
// the stream addresses of the cameras in data.xml, answering XML with a Status. The video list's spots are PlaceService's
// scenic places; data.xml keeps only their video channels here, by place id.
package travelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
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

	/** The places: the scenic spots of the video list are its rows of Type 1. */
	private final PlaceService places;

	TrafficService(final TravelServer server) {
		traffic = server.data.element("Traffic");
		places = server.places;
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
				// the scenic spots as GetSpotList finds and orders them, each with its place row's HasVedio
				List rows = places.rows("1", p.get("SAreaName"), p.get("SAreaRank"), p);
				for (Iterator it = rows.iterator(); it.hasNext();) {
					Element row = (Element) it.next();
					String has = places.find(row.elementText("Id")).elementText("HasVedio");
					row.addElement("HasVedio").setText(has == null ? "0" : has);
				}
				Element reply = Reply.ok();
				Element pageCount = reply.addElement("PageCount");
				pageCount.setText(String.valueOf(Reply.page(rows, p.get("PageIndex"), reply.element("Result"))));
				return reply.asXML();
			}
		});
		server.method("GetSpotVedio", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				Element spot = places.find(p.get("SareaId") == null ? "" : p.get("SareaId").trim());
				if (spot == null || !spot.elementText("Type").equals("1"))
					return Reply.error("1", "没有该景区");
				Element reply = Reply.ok();
				for (Iterator it = channels(spot.elementText("Id")).iterator(); it.hasNext();)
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

	/** The video channels of the scenic spot with this place id (none for a spot without video). */
	List channels(String placeId) {
		for (Iterator it = traffic.element("VideoSpots").elementIterator("Spot"); it.hasNext();) {
			Element spot = (Element) it.next();
			if (spot.attributeValue("PlaceId").equals(placeId))
				return spot.elements("List");
		}
		return Collections.EMPTY_LIST;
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
		for (Iterator it = traffic.element("VideoSpots").elementIterator("Spot"); it.hasNext();) {
			for (Iterator c = ((Element) it.next()).elementIterator("List"); c.hasNext();) {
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
}
