// Part of the travel service replacement: city links (GetIconList), tickets and goods (GetCommodityList) and their
// orders (Orders). No payment is taken here: every order stays unpaid. A list query that finds nothing answers Code 1.
package travelserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class OrderService {

	/** The orders taken, each a map of OrdersId, Mobile, PayType, Items ("code x number; ..."), amounts and State. */
	public final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	int nextOrder = 1;

	OrderService(final TravelServer server) {
		server.method("GetIconList", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				String name = p.get("IconName") == null ? "" : p.get("IconName").trim();
				List rows = new ArrayList();
				for (Iterator it = server.data.element("Icons").elementIterator("List"); it.hasNext();) {
					Element icon = (Element) it.next();
					if (icon.elementText("Name").contains(name) || icon.elementText("Description").contains(name))
						rows.add(icon);
				}
				if (rows.isEmpty())
					return Reply.error("1", "没有找到相关的链接");
				Element reply = Reply.ok();
				int pages = Reply.page(rows, p.get("PageIndex"), reply.element("Result"));
				reply.addElement("PageCount").setText(String.valueOf(pages));
				return reply.asXML();
			}
		});
		server.method("GetCommodityList", new TravelServer.Method() {
			public String call(Map<String, String> p) throws Exception {
				Element query = DocumentHelper.parseText(p.get("XmlContent")).getRootElement().element("Data");
				List rows = commodities(server, query);
				if (rows.isEmpty())
					return Reply.error("1", "没有找到相关的商品");
				Element reply = Reply.ok();
				int pages = Reply.page(rows, query.elementText("PageIndex"), reply.element("Result"));
				reply.addElement("PageCount").setText(String.valueOf(pages));
				return reply.asXML();
			}
		});
		server.method("Orders", new TravelServer.Method() {
			public String call(Map<String, String> p) throws Exception {
				return order(server, DocumentHelper.parseText(p.get("XmlContent")).getRootElement().element("Data"));
			}
		});
	}

	/** The goods of the query's Type ("1" all), whose name holds Name, within MinPrice..MaxPrice (0: no bound), in OrderBy order. */
	static List commodities(TravelServer server, Element query) {
		String type = query.elementText("Type");
		String name = query.elementText("Name").trim();
		double min = Double.parseDouble(query.elementText("MinPrice"));
		double max = Double.parseDouble(query.elementText("MaxPrice"));
		List rows = new ArrayList();
		for (Iterator it = server.data.element("Commodities").elementIterator("List"); it.hasNext();) {
			Element row = (Element) it.next();
			double price = Double.parseDouble(row.elementText("ConsultPrice"));
			if ((type.equals("1") || row.elementText("Type").equals(type)) && row.elementText("Name").contains(name)
					&& (min <= 0 || price >= min) && (max <= 0 || price <= max))
				rows.add(row);
		}
		final String order = query.elementText("OrderBy");
		if (order.equals("2") || order.equals("3")) {
			Collections.sort(rows, new Comparator() {
				public int compare(Object a, Object b) {
					if (order.equals("2"))
						return Double.compare(number((Element) a, "ConsultPrice"), number((Element) b, "ConsultPrice"));
					return Double.compare(number((Element) b, "Sales"), number((Element) a, "Sales"));
				}
			});
		}
		return rows;
	}

	static double number(Element row, String field) {
		return Double.parseDouble(row.elementText(field));
	}

	/** Takes the order of a registered mobile for known goods and pay type; answers the amounts and where to pay. */
	synchronized String order(TravelServer server, Element data) {
		String mobile = data.elementText("Mobile");
		if (!server.accounts.users.containsKey(mobile))
			return Reply.error("1", "请先登录");
		String payType = data.elementText("PayType");
		if (!payType.equals("0") && !payTypeKnown(server, payType))
			return Reply.error("2", "不支持的支付方式");
		double amount = 0, postage = 0;
		StringBuffer items = new StringBuffer();
		for (Iterator it = data.element("Merchandise").elementIterator("Item"); it.hasNext();) {
			Element item = (Element) it.next();
			Element goods = find(server, item.elementText("Code"));
			int number = Integer.parseInt(item.elementText("BuyNum").trim());
			if (goods == null || number <= 0)
				return Reply.error("3", "商品不存在或数量不正确");
			amount += number * number(goods, "ConsultPrice");
			postage = Math.max(postage, number(goods, "Postage"));
			items.append(goods.elementText("Id")).append(" x ").append(number).append("; ");
		}
		if (items.length() == 0)
			return Reply.error("3", "商品不存在或数量不正确");
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("OrdersId", String.valueOf(20260000 + nextOrder++));
		order.put("Mobile", mobile);
		order.put("PayType", payType);
		order.put("Items", items.toString());
		order.put("Amount", money(amount));
		order.put("Postage", money(postage));
		order.put("TotalAmount", money(amount + postage));
		order.put("State", "未支付");
		orders.add(order);
		Element reply = Reply.ok();
		Element result = reply.element("Result");
		result.addElement("OrdersId").setText(order.get("OrdersId"));
		result.addElement("PaymentUrl").setText("http://" + TravelServer.HOST + ":" + TravelServer.HTTP_PORT + "/pay?OrdersId=" + order.get("OrdersId"));
		result.addElement("Amount").setText(order.get("Amount"));
		result.addElement("Postage").setText(order.get("Postage"));
		result.addElement("TotalAmount").setText(order.get("TotalAmount"));
		result.addElement("Message").setText("订单尚未支付，请在支付页面完成支付");
		return reply.asXML();
	}

	static Element find(TravelServer server, String id) {
		for (Iterator it = server.data.element("Commodities").elementIterator("List"); it.hasNext();) {
			Element row = (Element) it.next();
			if (row.elementText("Id").equals(id))
				return row;
		}
		return null;
	}

	/** Whether the service takes this pay type ("0" is the app's code for 其他, always taken). */
	static boolean payTypeKnown(TravelServer server, String value) {
		for (Iterator it = server.data.element("PayTypes").elementIterator("PayType"); it.hasNext();) {
			if (((Element) it.next()).getText().equals(value))
				return true;
		}
		return false;
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}
}
