/*
 * Fetches one page of bounties from the "GetBounsList" SOAP call off the UI thread and appends the
 * parsed items to FavorableMain.results. onPreExecute shows loading dialog 0 for the first page,
 * and doInBackground builds and sends the request. onPostExecute hides that dialog, checks the
 * reply's Code, rebuilds the adapter and sets the pull view's footer. FavorableMain owns
 * pageIndex; this task reads it and steps it back only when a later page fails or is cancelled.
 */
package com.tordalix.CDTravel.favorable;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.Utils.CommonUtils;

import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

final class FavorableLoadTask extends AsyncTask {

	/**
	 * Builds the request from the current location, page, keyword and filters; returns "" when the call
	 * throws, which onPostExecute treats as a failed load.
	 */
	private String requestBounties() {
		HashMap params = new HashMap();
		params.put("Lat",
				Double.toString(main.app.getConfig().getLatitude()));
		params.put("Lng",
				Double.toString(main.app.getConfig().getLongitude()));
		params.put("PageIndex", String.valueOf(main.pageIndex));
		params.put("BizId", "0");
		params.put("BounsName", main.keyword);
		System.out.println(main.areaFilter.getValue());
		// A missing business type filter is sent as "0".
		params.put("BizType",
				main.bizTypeFilter.getValue() != null ? main.bizTypeFilter.getValue() : "0");
		params.put("AddrCode", main.areaFilter.getValue());
		params.put("Distance", Integer.toString(main.distance));
		try {
			// Order type falls back to "1" when the distance filter value is null or empty, or
			// when reading it throws.
			params.put("OrderType",
					main.distanceFilter.getValue() != null
							&& !main.distanceFilter.getValue().equals("") ? main.distanceFilter
							.getValue()
							: "1");
		} catch (Exception e) {
			params.put("OrderType", "1");
		}
		System.out.println("value:" + main.distance + "," + (String)params.get("OrderType"));
		String s = "";
		try {
			s = TravelSoapClient.callService(main.context,
					"GetBounsList", params);
			System.out.println(s);
		} catch (Exception exception) {
		}
		return s;
	}

	// 异步调用webservice接口
	protected String doInBackground(Object aobj[]) {
		return requestBounties();
	}

	protected void onPostExecute(Object obj) {
		String s = (String) obj;

		// 第一页时隐藏loading对话框
		if (main.pageIndex == 1)
			main.removeDialog(0);
		// 如果字符串为空
		try {
			// A null or empty reply, which also covers a SOAP call that threw, shows dialog 1 and
			// leaves the list unchanged.
			if (s == null || s.equals("")) {
				main.showDialog(1);
				return;
			}
			// Parse errors, such as a non-numeric PageCount, are caught at the end and stop
			// processing silently. Any items added before the error stay in results.
			Element root = CommonUtils.parseXmlRoot(s);
			if (root != null) {
				// 服务状态码
				main.responseCode = root.elementText("Code");
				// 服务返回的提示信息
				main.noticeMessage = root.elementText("Result");
				// Any Code other than "0" counts as a failure. The page counter goes back one so
				// the next pull asks for the same page again.
				if (!main.responseCode.trim().equals("0")) {
					if (main.pageIndex > 1)
						main.pageIndex--;
					main.pullDownView.finishLoadMore();
					main.showDialog(3);
					return;
				} else {
					Element resultEle = root.element("Result");
					// 总页数
					main.pageCount = Integer.parseInt(root
							.elementText("PageCount"));
					Iterator itr = resultEle.elementIterator("List");
					while (itr.hasNext()) {
						Element itemEle = (Element) itr.next();
						HashMap single = new HashMap();
						single.put("Id", itemEle.elementText("Id"));
						single.put("Name", itemEle.elementText("Name"));
						single.put("Type", itemEle.elementText("Type"));// 将键值对Type加入到map对象中
						single.put("Latitude",
								itemEle.elementText("Latitude"));// 将键值对Latitude加入到map对象中
						single.put("Longitude",
								itemEle.elementText("Longitude"));// 将键值对Longitude加入到map对象中
						single.put("Distance",
								itemEle.elementText("Distance"));// 将键值对Distance加入到map对象中
						single.put("Pic", itemEle.elementText("Pic"));// 将键值对Pic加入到map对象中
						single.put("Content", itemEle.elementText("Content"));
						single.put("StartUtc", itemEle.elementText("StartUtc"));
						single.put("EndUtc", itemEle.elementText("EndUtc"));
						main.results.add(single); // 将map对象添加到list中
					}
					if (main.results.size() > 0) {
						String a[] = new String[main.results.size()];
						// The adapter is rebuilt over the whole results list after each page; the
						// array only gives ArrayAdapter a size.
						main.adapter = new FavorableAdapter(main,
								(Activity)main.context, a);
						main.listView.setAdapter(main.adapter);
						main.pullDownView.setHasMore(true);
						main.pullDownView.showFooter();
						main.pullDownView.showFooter();
						// A total that is not a multiple of 10 hides the footer. For example, 25
						// results gives 25 % 10 = 5, so the footer is hidden, while 30 results
						// keeps it.
						if (main.results.size() % 10 > 0) {
							main.pullDownView.hideFooter();
						}
						// Scrolls to the first row of the page just loaded: page 3 selects
						// position (3 - 1) * 10 = 20.
						main.listView
								.setSelection((main.pageIndex - 1) * 10);
						main.pullDownView.finishLoadMore();
					}
				}
			}
		} catch (Exception e) {

		}
		super.onPostExecute(obj);
	}

	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	protected void onCancelled() {
		if (main.queryTask == this && main.pageIndex > 1) {
			main.pageIndex--;
			main.pullDownView.finishLoadMore();
		}
	}

	protected void onPreExecute() {
		if (main.pageIndex == 1)
			main.showDialog(0);
		super.onPreExecute();
	}

	private FavorableLoadTask(FavorableMain favorableMain) {
		super();
		this.main = favorableMain;
	}

	FavorableLoadTask(FavorableMain main,
			byte byte0) {
		this(main);
	}

	final FavorableMain main;
}
