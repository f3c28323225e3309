// Part of the travel service replacement: travel help (GetTourBizList, the festival activities GetActivityList and
// GetActivity, the travel news and notices GetContentList and GetContent) and the safety announcements
// (GetAnnouncement). The city intro and taxi texts are GetSortDataList rows, answered by AccountService.
package travelserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class TravelHelpService {

	TravelHelpService(final TravelServer server) {
		final Element data = server.data;
		server.method("GetTourBizList", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				Element reply = Reply.ok();
				for (Iterator it = data.element("TourBizs").elementIterator("List"); it.hasNext();) {
					Element biz = (Element) it.next();
					if (biz.elementText("Type").equals(p.get("Type")))
						reply.element("Result").add(biz.createCopy());
				}
				return reply.asXML();
			}
		});
		server.method("GetActivityList", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				// the app asks for every kind (ActivityType 0) at any distance and sends no position,
				// so the distance of each place is unknown (-1)
				List rows = new ArrayList();
				for (Iterator it = data.element("Activities").elementIterator("List"); it.hasNext();) {
					Element row = fields((Element) it.next(), new String[] { "Id", "Name", "Biz" });
					row.element("Biz").addElement("Distance").setText("-1");
					rows.add(row);
				}
				return page(rows, p.get("PageIndex"));
			}
		});
		server.method("GetActivity", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return detail(data.element("Activities"), p.get("Id"), p.get("Version"));
			}
		});
		server.method("GetContentList", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				List rows = new ArrayList();
				for (Iterator it = data.element("Contents").elementIterator("List"); it.hasNext();) {
					Element content = (Element) it.next();
					if (content.elementText("Type").equals(p.get("Type")))
						rows.add(fields(content, new String[] { "Id", "Title" }));
				}
				return page(rows, p.get("PageIndex"));
			}
		});
		// by Id alone: a favourite reopens a news item as a notice (Type 2)
		server.method("GetContent", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return detail(data.element("Contents"), p.get("Id"), p.get("Version"));
			}
		});
		server.method("GetAnnouncement", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return detail(data.element("Announcements"), p.get("Id"), p.get("Version"));
			}
		});
	}

	/** A List element holding copies of the named children of row. */
	static Element fields(Element row, String[] names) {
		Element copy = DocumentHelper.createElement("List");
		for (int i = 0; i < names.length; i++)
			copy.add(row.element(names[i]).createCopy());
		return copy;
	}

	/** One page of rows, with PageCount beside Result. */
	static String page(List rows, String pageIndex) {
		Element reply = Reply.ok();
		int pages = Reply.page(rows, pageIndex, reply.element("Result"));
		reply.addElement("PageCount").setText(String.valueOf(pages));
		return reply.asXML();
	}

	/** The row of rows with this Id, or code 98 when the Version the app cached is still the current one. */
	static String detail(Element rows, String id, String version) {
		for (Iterator it = rows.elementIterator("List"); it.hasNext();) {
			Element row = (Element) it.next();
			if (row.elementText("Id").equals(id)) {
				if (row.elementText("Version").equals(version))
					return Reply.error("98", "内容没有更新");
				Element reply = Reply.ok();
				Reply.copyFields(row, reply.element("Result"));
				return reply.asXML();
			}
		}
		return Reply.error("1", "该信息不存在或已删除");
	}
}
