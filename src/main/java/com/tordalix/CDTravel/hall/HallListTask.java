/*
 * Fetches one page of halls from the GetHallList service and appends the entries to main.items.
 * The request carries the location, keyword, area, page index, distance category and order type. A
 * new adapter is built over the grown list each time. When a page fails, pageIndex steps back so
 * the next pull asks for the same page again. The progress dialog 0 is used only for page 1, while
 * later pages rely on the pull-down footer.
 */
package com.tordalix.CDTravel.hall;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

final class HallListTask extends AsyncTask {
	final HallMain main;
	
	HallListTask(HallMain main) {
		super();
		
		this.main = main;
	}
	
	private String loadHallList() {
		String result = "";
		HashMap<String, String> map = new HashMap<String, String>();
		// 纬度
		map.put("Lat", Double.toString(main.config.getLatitude()));
		// 经度
		map.put("Lng", Double.toString(main.config.getLongitude()));
		// 场馆名称
		map.put("HallName", main.keyword);
		// 地区编号
		map.put("AddrCode", main.areaFilter.getValue());
		// 页码
		map.put("PageIndex", String.valueOf(main.pageIndex));
		// 距离
		map.put("Distance", Integer.toString(main.category));
		// 排序类型
		try {
			// OrderType falls back to "1" when the filter value is null or empty, or reading it
			// throws.
			map.put(
					"OrderType",
					(main.categoryFilter.getValue() == null||main.categoryFilter.getValue().equals("") ? "1"
							: main.categoryFilter.getValue()));
		} catch (Exception e) {
			map.put("OrderType", "1");
		}
		try {
			result = TravelSoapClient
					.callService(main.context, "GetHallList", map);
			CommonUtils.doNothing();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns an empty string if the call fails; parseXmlRoot then has no root element and
		// the error dialog is shown.
		return result;
	}
	
	@Override
	protected final void onPreExecute() {
		if (main.pageIndex == 1) {
			main.showDialog(0);
		}
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return this.loadHallList();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		
		String str = (String) result;
		
		if (main.pageIndex == 1) {
			main.removeDialog(0);
		}
		try {
			Element eleRoot = CommonUtils.parseXmlRoot(str);
			if (eleRoot != null) {
				main.responseCode = eleRoot.elementText("Code");
				main.message = eleRoot.elementText("Result");
				// A non-zero code keeps the items already shown, and dialog 3 shows the server's
				// Result text.
				if (!main.responseCode.trim().equals("0")) {
					if (main.pageIndex > 1) {
						main.pageIndex--;
					}
					main.pullDownView.finishLoadMore();
					main.showDialog(3);
					return;
				}
				Element eleResult = eleRoot.element("Result");
				main.pageCount = Integer.parseInt(eleRoot.elementText("PageCount"));
				Element eleList = eleResult;
				Iterator iterator = eleList.elementIterator("List");
				while (iterator.hasNext()) {
					Element eleEntry = (Element) iterator.next();
					// Each List element becomes one string map holding the keys that
					// HallListAdapter and HallItemClickListener read.
					HashMap entryMap = new HashMap();
					entryMap.put("Id", eleEntry.elementText("Id"));
					entryMap.put("Name", eleEntry.elementText("Name"));
					entryMap.put("Type", eleEntry.elementText("Type"));
					entryMap.put("Latitude", eleEntry.elementText("Latitude"));
					entryMap.put("Longitude", eleEntry.elementText("Longitude"));
					entryMap.put("Distance", eleEntry.elementText("Distance"));
					entryMap.put("Pic", eleEntry.elementText("Pic"));
					entryMap.put("Grade", eleEntry.elementText("Grade"));
					entryMap.put("CommentNum", eleEntry.elementText("CommentNum"));
					// 放入items中
					main.items.add(entryMap);
				}

				if (main.items.size() > 0) {
					String[] stockList = new String[main.items.size()];
					// The adapter is rebuilt for every page with an array sized to all items so
					// far.
					main.adapter = new HallListAdapter(main, (Activity) main.context, stockList);
					main.listView.setAdapter(main.adapter);

					main.pullDownView.showFooter();
					main.pullDownView.onRefreshComplete();
					main.pullDownView.finishLoadMore();
					// A total that is not a multiple of 10 means the last page was short, so the
					// footer is hidden; e.g. 23 items hides it, while exactly 30 keeps it.
					if (main.items.size() % 10 > 0) {
						main.pullDownView.hideFooter();
					}
					// Scrolls to the first row of the new page at 10 rows per page, e.g. pageIndex
					// 3 goes to row 20.
					main.listView.setSelection((main.pageIndex - 1) * 10);
					main.pullDownView.finishLoadMore();
				}
			} else {
				// A null root means no usable reply, so the network error message is used.
				if (main.pageIndex > 1) {
					main.pageIndex--;
				}
				main.message = main.getString(R.string.log_3gerror);
				main.pullDownView.onRefreshComplete();
				main.pullDownView.finishLoadMore();
				// Removing dialog 3 before showing it makes Android build it again, so it picks up
				// the new message.
				main.removeDialog(3);
				main.showDialog(3);
			}
		} catch (Exception e) {
			// Any other parse failure, such as a non-numeric PageCount, is only logged and the
			// list stays as it was.
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	@Override
	protected final void onCancelled() {
		if (main.listTask == this && main.pageIndex > 1) {
			main.pageIndex--;
			main.pullDownView.finishLoadMore();
		}
	}
}
