// Part of the travel service replacement: the reply documents the app parses (root with Code and Result).
package travelserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Reply {

	/** Code "0" with a Result element the caller fills. */
	static Element ok() {
		Element root = DocumentHelper.createElement("Root");
		root.addElement("Code").setText("0");
		root.addElement("Result");
		return root;
	}

	/** A failure: the code and the text the app shows. */
	static String error(String code, String text) {
		Element root = DocumentHelper.createElement("Root");
		root.addElement("Code").setText(code);
		root.addElement("Result").setText(text);
		return root.asXML();
	}

	/** Code "0" and a text Result. */
	static String message(String text) {
		return error("0", text);
	}

	/** Copies the child elements of row into parent. */
	static void copyFields(Element row, Element parent) {
		for (Iterator it = row.elementIterator(); it.hasNext();)
			parent.add(((Element) it.next()).createCopy());
	}

	/** Page pageIndex (from 1; 0 or empty is the first) of rows, 10 a page, each row copied as a List element of result; returns the page count. */
	static int page(List rows, String pageIndex, Element result) {
		int index = pageIndex == null || pageIndex.trim().equals("") ? 1 : Math.max(1, Integer.parseInt(pageIndex.trim()));
		for (int i = (index - 1) * 10; i < rows.size() && i < index * 10; i++)
			copyFields((Element) rows.get(i), result.addElement("List"));
		return (rows.size() + 9) / 10;
	}

	/** The stops (children) of a trip or route as a service returns them: by day (SeqNo), then by OrderBy. */
	static List<Element> byDay(Element stops) {
		List<Element> list = new ArrayList<Element>(stops.elements());
		Collections.sort(list, new Comparator<Element>() {
			public int compare(Element a, Element b) {
				int day = Double.compare(PlaceService.number(a.elementText("SeqNo")), PlaceService.number(b.elementText("SeqNo")));
				return day != 0 ? day : Double.compare(PlaceService.number(a.elementText("OrderBy")), PlaceService.number(b.elementText("OrderBy")));
			}
		});
		return list;
	}
}
