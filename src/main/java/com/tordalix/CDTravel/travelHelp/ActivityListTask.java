/*
 * Loads one page of activities for a TravelActivityList and appends it to the list's items.
 * Progress dialog 0 is shown and removed only for page 1. doInBackground calls GetActivityList
 * with the current pageIndex. onPostExecute parses the reply, appends one map per List element and
 * binds a new adapter over every item gathered so far. On a failed reply it steps pageIndex back
 * and opens dialog 3.
 */
package com.tordalix.CDTravel.travelHelp;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

import net2.TravelSoapClient;

final class ActivityListTask extends AsyncTask<Object, Object, Object>{
	ActivityListTask(TravelActivityList activityList)
	{
		super();
		list = activityList;
	}

	ActivityListTask(TravelActivityList activityList, byte ignored)
	{
		this(activityList);
	}
	
	final TravelActivityList list;
	
	private String loadList() {
		// 服务调用参数
		HashMap<String, String> mapRequest = new HashMap<String, String>();
		// Type, order and distance are fixed, so only PageIndex changes between calls. A service
		// exception sets succeeded to false and returns the empty string.
		mapRequest.put("ActivityType", "0");
		mapRequest.put("OrderType", "0");
		mapRequest.put("Distance", "-1");
		mapRequest.put("PageIndex", String.valueOf(list.pageIndex));
		String result = "";
		try {
			result = TravelSoapClient.callService(list.context,"GetActivityList", mapRequest);
			System.out.println(result);
			CommonUtils.doNothing();
		} catch (Exception ex) {
			list.succeeded = false;
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadList();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		String value = (String)result;
		if (list.pageIndex == 1)
			list.removeDialog(0);
		try {
			Element root = CommonUtils.parseXmlRoot(value);
			if (root != null) {
				list.code = root.elementText("Code");
				list.result = root.elementText("Result");
				if (list.code.trim().equals("0")) {
					Element tmp = root.element("Result");
					// PageCount is read from the root element, not from Result. A missing or
					// non-numeric value throws before any row is added and is caught below.
					list.pageTotal = Integer.parseInt(root
							.elementText("PageCount"));
					Iterator<Element> it = tmp
							.elementIterator("List");
					while (it.hasNext()) {
						tmp = it.next();
						HashMap<String,String> map = new HashMap<String,String>();						
						map.put("Id", tmp.elementText("Id"));
						map.put("Name", tmp.elementText("Name"));
						map.put("BizId", tmp.element("Biz").elementText("BizId"));
						map.put("BizName", tmp.element("Biz").elementText("BizName"));
						map.put("BizType", tmp.element("Biz").elementText("BizType"));
						map.put("BizType", tmp.element("Biz").elementText("BizType"));
						map.put("Latitude", tmp.element("Biz").elementText("Latitude"));
						map.put("Longitude", tmp.element("Biz").elementText("Longitude"));
						map.put("Distance", tmp.element("Biz").elementText("Distance"));
						// Maps added here stay in items even if a later element throws, because
						// the outer catch does not undo them.
						list.items.add(map);
						
					}
					// 绑定列表适配器
					if (list.items.size() > 0)
					{
						String[] values = new String[list.items.size()];
						list.adapter = new ActivityListAdapter(list,(Activity)list.context,values);
						list.listView.setAdapter(list.adapter);
						list.pullDownView.setHasMore(true);
						list.pullDownView.finishLoadMore();
						list.pullDownView.onRefreshComplete();
						// The footer is hidden when the total is not a multiple of 10: 23 items
						// leave a remainder of 3 and hide it, while 20 items keep it.
						if((list.items.size() % 10) > 0 )
							list.pullDownView.hideFooter();
						// Scrolls to the first row of the page just loaded, so page 3 selects row
						// 20.
						list.listView.setSelection((list.pageIndex-1)*10);
						list.pullDownView.finishLoadMore();
					}
				} else {
					// Steps back so the next load requests the same page again.
					if (list.pageIndex > 1)
						list.pageIndex--;
					list.pullDownView.finishLoadMore();
					list.showDialog(3);
					return;
				}
			} else {
				if (list.pageIndex > 1)
					list.pageIndex--;
				list.result = list.getString(R.string.log_3gerror);
				list.pullDownView.finishLoadMore();
				// Removing dialog 3 first makes showDialog create it anew instead of reusing a
				// cached instance.
				list.removeDialog(3);
				list.showDialog(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(value);
	}

	@Override
	protected final void onPreExecute() {
		if (list.pageIndex == 1)
			list.showDialog(0);
		super.onPreExecute();
	}

}
