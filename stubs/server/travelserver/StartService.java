// Part of the travel service replacement: what the app's start and home screen ask for (ChkVersion, Statistics,
// GetWeather, GetCommodityType, GetAdvertList), and the update package at the DownloadUrl that ChkVersion names.
package travelserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class StartService {

	/** How many starts each app type reported. */
	public final Map<String, Integer> starts = new HashMap<String, Integer>();

	final TravelServer server;

	StartService(final TravelServer server) {
		this.server = server;
		server.method("ChkVersion", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				for (Iterator it = server.data.elementIterator("Version"); it.hasNext();) {
					Element version = (Element) it.next();
					if (version.attributeValue("AppType").equals(p.get("AppType"))) {
						Element reply = Reply.ok();
						Reply.copyFields(version, reply.element("Result"));
						return reply.asXML();
					}
				}
				return Reply.error("1", "未知的应用类型");
			}
		});
		server.method("Statistics", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				synchronized (starts) {
					Integer count = starts.get(p.get("AppType"));
					starts.put(p.get("AppType"), count == null ? 1 : count + 1);
				}
				return Reply.message("");
			}
		});
		server.method("GetWeather", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				String city = p.get("CityName") == null ? "" : p.get("CityName").trim();
				for (Iterator it = server.data.elementIterator("Weather"); it.hasNext();) {
					Element weather = (Element) it.next();
					// an empty city name asks for the service's own city, the first listed
					if (city.equals("") || weather.elementText("City").equals(city)) {
						Element reply = Reply.ok();
						Reply.copyFields(weather, reply.element("Result"));
						return reply.asXML();
					}
				}
				return Reply.error("1", "没有该城市的天气");
			}
		});
		server.method("GetCommodityType", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				Element reply = Reply.ok();
				for (Iterator it = server.data.element("CommodityTypes").elementIterator("List"); it.hasNext();)
					reply.element("Result").add(((Element) it.next()).createCopy());
				return reply.asXML();
			}
		});
		server.method("GetAdvertList", new TravelServer.Method() {
			public String call(Map<String, String> p) throws Exception {
				SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
				List rows = new ArrayList();
				for (Iterator it = server.data.element("Adverts").elementIterator("List"); it.hasNext();) {
					Element advert = (Element) it.next();
					if (!advert.elementText("Title").contains(p.get("Title")))
						continue;
					// StartUtc and EndUtc, when given, keep the adverts that run in that period
					if (!p.get("StartUtc").equals("") && day.parse(advert.elementText("EndUtc")).before(day.parse(p.get("StartUtc"))))
						continue;
					if (!p.get("EndUtc").equals("") && day.parse(advert.elementText("StartUtc")).after(day.parse(p.get("EndUtc"))))
						continue;
					rows.add(advert);
				}
				Element reply = Reply.ok();
				Element result = reply.element("Result");
				Element pageCount = result.addElement("PageCount");
				pageCount.setText(String.valueOf(Reply.page(rows, p.get("PageIndex"), result)));
				return reply.asXML();
			}
		});
	}

	/**
	 * The update package a Version row's DownloadUrl names: a small stand-in file (not an installable package) that
	 * names the app type and version it stands for.
	 */
	void answerDownload(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		for (Iterator it = server.data.elementIterator("Version"); it.hasNext();) {
			Element version = (Element) it.next();
			if (version.elementText("DownloadUrl").endsWith(path)) {
				String text = "CDTravel AppType " + version.attributeValue("AppType") + " Version " + version.elementText("Version") + "\n";
				TravelServer.send(exchange, 200, "application/vnd.android.package-archive", text.getBytes("UTF-8"));
				return;
			}
		}
		TravelServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
	}
}
