/*
 * Loads one page of phone numbers from the GetCallphoneList service, filtered by the activity's
 * query name. On the main thread it appends the Name/Phone entries to items, rebuilds the adapter
 * and updates the pull-down view's footer and load-more state. A nonzero Code, or a reply without
 * a root element, steps the page index back and shows dialog 3. A cancelled task that is still the
 * current one also steps the page index back.
 */
package com.tordalix.CDTravel.callPhone;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

final class CallphoneListTask extends AsyncTask {

	final CallphoneMain main;
	
	CallphoneListTask(CallphoneMain callphonemain) {
		super();
		main= callphonemain;
	}
	private String loadList() {
		String rtnXml = "";
		HashMap map = new HashMap();
		map.put("CallPhoneName", main.queryName);
		map.put("PageIndex", String.valueOf(main.pageIndex));
		try {
			rtnXml = net2.TravelSoapClient.callService(main.context,
					"GetCallphoneList", map);
			CommonUtils.doNothing();
		} catch (Exception e) {
			// On failure the reply stays an empty string, and onPostExecute handles what it parses
			// to.
			main.success = false;
		}
		return rtnXml;
	}
	
	public Object doInBackground(Object aobj[]) {
		return loadList();
	}
	
	protected void onPostExecute(Object obj) {
		String s1 = (String) obj;
		main.removeDialog(0);

		Element element;
		try {
			element = CommonUtils.parseXmlRoot(s1);
			if (element != null) {
				main.code = element.elementText("Code");
				main.result = element.elementText("Result");
				if (main.code.trim().equals("0")) {
					Element elements2 = element.element("Result");

					main.pageCount = Integer.parseInt(elements2
							.elementText("PageCount"));

					Iterator iterator = elements2.elementIterator("List");
					while (iterator.hasNext()) {
						Element elements3 = (Element) iterator.next();
						HashMap map = new HashMap();
						map.put("Name", elements3.elementText("Name"));
						map.put("Phone", elements3.elementText("Phone"));
						main.items.add(map);
					}

					if (main.items.size() > 0) {
						String[] ss = new String[main.items.size()];
						main.adapter = new CallphoneAdapter(main,
								(Activity) main.context, ss);
						main.listView.setAdapter(main.adapter);
						
						main.pullDownView.setHasMore(true);
						main.pullDownView.showFooter();
						
						main.pullDownView.disableScrollOver();
						
						// A total that is not a multiple of ten means the last page came back
						// short, so the footer is hidden: 23 items hides it, 30 keeps it.
						if (main.items.size() % 10 > 0) {
							main.pullDownView.hideFooter();
						}
						// Scrolls to the newest page's first row at ten rows a page: page 2
						// selects row 10.
						main.listView.setSelection((main.pageIndex - 1) * 10);
						
						main.pullDownView.finishLoadMore();
					}

				} else {
					if (main.pageIndex > 1) {
						main.pageIndex--;
					}
					main.pullDownView.finishLoadMore();
					main.showDialog(3);
					return;
				}
			} else {
				if (main.pageIndex > 1) {
					main.pageIndex--;
				}
				// Reached when the reply gives no root element. Dialog 3 shows result, and
				// removing it first makes onCreateDialog build it again with this message.
				main.result = main.getString(R.string.log_3gerror);
				main.pullDownView.finishLoadMore();
				main.removeDialog(3);
				main.showDialog(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(s1);
	}
	
	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	protected void onCancelled() {
		if (main.listTask == this && main.pageIndex > 1) {
			main.pageIndex--;
			main.pullDownView.finishLoadMore();
		}
	}
	
	protected void onPreExecute() {
		main.showDialog(0);
		super.onPreExecute();
	}
	
	
}
