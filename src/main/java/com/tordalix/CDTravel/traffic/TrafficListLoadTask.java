/*
 * Loads one page of the traffic list from the GetTrafficList SOAP service, using the owner's
 * queryText and pageIndex. doInBackground returns the reply XML, or null on any exception.
 * onPostExecute parses each List entry into a map appended to the owner's items, rebuilds the
 * adapter and scrolls to the new page. On failure it rolls pageIndex back and shows dialog 3. The
 * progress dialog 0 is shown and removed only when pageIndex is 1.
 */
package com.tordalix.CDTravel.traffic;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

final class TrafficListLoadTask extends AsyncTask<Object, Object, Object> {
	private final TrafficMain owner;
	
	TrafficListLoadTask(TrafficMain ownerActivity) {
		owner = ownerActivity;
	}
	
	/** @Title: loadTrafficList
	 *  @Description: 加载当前页面的数据列表
	 */
	private String loadTrafficList() {
		HashMap argMap = new HashMap();
		
		argMap.put("TrafficName", owner.queryText);
		argMap.put("PageIndex", String.valueOf(owner.pageIndex));
		
		String resultXml = "";
		
		try {
			resultXml = TravelSoapClient.callService(owner.k, "GetTrafficList", argMap);
			
			CommonUtils.doNothing();
		} catch (Exception ex) {
			ex.printStackTrace();
			resultXml = null;
		}
		
		return resultXml;
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		return loadTrafficList();
	}
	
	@Override
	protected final void onPostExecute(Object arg0) {
		String resultXml = (String) arg0;
		
		if (owner.pageIndex == 1) {
			owner.removeDialog(0);        // 删除Progress Dialog
		}
		
		if (resultXml == null) {
			// A failed later page steps pageIndex back so that the next pull asks for the same
			// page again; page 1 stays at 1.
			if (owner.pageIndex > 1) {
				owner.pageIndex--;
			}
			owner.errorMessage = owner.getString(R.string.log_3gerror);
			owner.pullDownView.finishLoadMore();
			// Removing dialog 3 first discards the activity's cached instance, so showDialog
			// builds it again through onCreateDialog.
			owner.removeDialog(3);
			owner.showDialog(3);		// 显示自定义对话框
			return;
		}
		
		Element rootElement;
		
		try {
			rootElement = CommonUtils.parseXmlRoot(resultXml);
			
			if (rootElement != null) {
				owner.code = rootElement.elementText("Code");				// 获取代码
				owner.errorMessage = rootElement.elementText("Result");
				
				// Code "0" means success, and Result is then read as an element holding PageCount
				// and repeated List entries. Any other code keeps Result's text in errorMessage
				// and goes to dialog 3.
				if (owner.code.trim().equals("0")) {
					Element resultElement = rootElement.element("Result");
					// A non-numeric PageCount throws here and lands in the catch below, before any
					// row is added.
					owner.pageOffset = Integer.parseInt(resultElement.elementText("PageCount"));
					Iterator iterator = resultElement.elementIterator("List");
					
					while (iterator.hasNext()) {
						Map map = new HashMap();
						Element element = (Element) iterator.next();
						map.put("Id", element.elementText("Id"));
						map.put("Name", element.elementText("Name"));
						map.put("Addr", element.elementText("Addr"));
						map.put("Url", element.elementText("Url"));
						map.put("Lat", element.elementText("Lat"));
						map.put("Lng", element.elementText("Lng"));
						map.put("Version", element.elementText("Version"));
						
						owner.items.add(map);
					}
				
					if (owner.items.size() > 0) {
						String[] ss = new String[owner.items.size()];
						owner.adapter = new TrafficListAdapter(owner, (Activity) owner.k, ss);
						owner.listView.setAdapter(owner.adapter);
						owner.pullDownView.setHasMore(true);
						owner.pullDownView.showFooter();
						owner.pullDownView.disableScrollOver();

						// A total that is not a multiple of 10 means the last page was short, so
						// the footer is hidden. For example, 23 rows gives 23 % 10 = 3 and hides
						// it, while 20 rows gives 0 and keeps it.
						if (owner.items.size() % 10 > 0)
							owner.pullDownView.hideFooter();

						// Scrolls to the first row of the page just loaded: with pageIndex 3, that
						// is row (3 - 1) * 10 = 20.
						owner.listView.setSelection((owner.pageIndex - 1) * 10);
						owner.pullDownView.finishLoadMore();
					}
				} else {
					if (owner.pageIndex > 1) {
						owner.pageIndex--;
					}
					owner.pullDownView.finishLoadMore();
					owner.showDialog(3);		// 显示自定义对话框
					return;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		super.onPostExecute(resultXml);
	}
	
	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	@Override
	protected final void onCancelled() {
		if (owner.loadTask == this && owner.pageIndex > 1) {
			owner.pageIndex--;
			owner.pullDownView.finishLoadMore();
		}
	}
	
	@Override
	protected final void onPreExecute() {
		if (owner.pageIndex == 1) {
			owner.showDialog(0);		// 显示Progress Dialog
		}
		
		super.onPreExecute();
	}

}
