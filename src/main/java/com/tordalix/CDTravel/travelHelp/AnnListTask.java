/*
 * Loads one page of announcements of the list's typeCode and appends them to a TravelAnnList.
 * Progress dialog 0 is shown and removed only for page 1. doInBackground calls GetContentList with
 * Type and PageIndex. onPostExecute adds an Id and Title map per List element, then binds a new
 * adapter over every item gathered so far. A failed reply steps pageIndex back and opens dialog 3.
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

final class AnnListTask extends AsyncTask<Object, Object, Object> {
	final TravelAnnList list;
	
	AnnListTask(TravelAnnList annList)
	{
		super();
		list = annList;
	}

	AnnListTask(TravelAnnList annList, byte ignored)
	{
		this(annList);
	}

	private String loadList() {
		// 服务调用参数
		HashMap<String, String> mapRequest = new HashMap<String, String>();
		mapRequest.put("Type", list.typeCode);
		mapRequest.put("PageIndex", String.valueOf(list.pageIndex));
		String result = "";
		try {
			result = TravelSoapClient.callService(list.context,"GetContentList", mapRequest);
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
					// PageCount comes from the root element; a bad value throws before any row is
					// added and is caught below.
					list.pageTotal = Integer.parseInt(root.elementText("PageCount"));
					Iterator<Element> it = tmp.elementIterator("List");
					while (it.hasNext()) {
						tmp = it.next();
						HashMap<String,String> map = new HashMap<String,String>();						
						map.put("Id", tmp.elementText("Id"));
						map.put("Title", tmp.elementText("Title"));
						list.items.add(map);
						
					}
					// 绑定列表适配器
					if (list.items.size() > 0)
					{
						String[] values = new String[list.items.size()];
						list.adapter = new AnnListAdapter(list,(Activity)list.context,values);
						list.listView.setAdapter(list.adapter);
						list.pullDownView.setHasMore(true);
						list.pullDownView.finishLoadMore();
						list.pullDownView.onRefreshComplete();
						// With 23 items the remainder is 3, so the footer is hidden; with 30 items
						// it is kept.
						if((list.items.size() % 10) > 0 )
							list.pullDownView.hideFooter();
						// Page 2 selects row 10, the first row of the page just loaded.
						list.listView.setSelection((list.pageIndex-1)*10);
						list.pullDownView.finishLoadMore();
					}
				} else {
					// Steps back so the next load retries the same page.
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
				list.pullDownView.onRefreshComplete();
				list.pullDownView.finishLoadMore();
				// Removing dialog 3 first makes showDialog build it anew rather than reuse a
				// cached one.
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
