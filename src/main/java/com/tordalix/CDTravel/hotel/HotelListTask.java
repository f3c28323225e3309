/*
 * Fetches one page of hotels for HotelMain. In the background, it builds the request from
 * HotelMain's search text, location, filters and pageIndex, then calls GetHotelList. On the UI
 * thread, it parses the reply, appends each row to itemList, rebuilds the adapter over the whole
 * list and updates the pull-down view. pageIndex is shared with the activity: this task steps it
 * back on an error or a cancel, so the next load asks for the same page again. Only page 1 uses
 * the modal progress dialog.
 */
package com.tordalix.CDTravel.hotel;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

/**
 * 酒店列表获取
 */
final class HotelListTask extends AsyncTask {
	final HotelMain activity;
	private HotelListTask(HotelMain activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	HotelListTask(HotelMain activity, byte marker) {
		this(activity);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return this.loadHotelList();
	}

	// 载入程序开始BEGIN
	@Override
	protected void onPreExecute() {
		// Later pages show no modal dialog; their progress is left to the pull-down footer.
		if (this.activity.pageIndex == 1) {
			this.activity.showDialog(0);
		}
		super.onPreExecute();
	}

	// 载完
	@Override
	protected void onPostExecute(Object pResult) {
		String result = (String) pResult;
		// 载入只有一个进度条
		if (this.activity.pageIndex == 1) {
			this.activity.removeDialog(0);
		}
		try {
			Element root = CommonUtils.parseXmlRoot(result);
			if (root != null) {
				//从服务器返回的条目
				this.activity.responseCode = root.elementText("Code");
				this.activity.dialogMessage = root.elementText("Result");
				// An error code steps the page back. For example, a failed page 3 leaves pageIndex
				// at 2, so the next load-more asks for page 3 again. Page 1 never drops below 1.
				if (!this.activity.responseCode.trim().equals("0")) {
					if (this.activity.pageIndex > 1) {
						this.activity.pageIndex--;
					}
					this.activity.pullDownView.finishLoadMore();
					this.activity.showDialog(3);
					return;
				}
				
				// 返回的条目
				Element details = root.element("Result");
				Element tnode = null;
				
				//返回总页数
				this.activity.pageCount = Integer.parseInt(root.elementText("PageCount"));
				// Rows are appended, so earlier pages stay in itemList.
				for (Iterator t = details.elementIterator("List"); t.hasNext();) {
					tnode = (Element) t.next();
					Map hashMap = new HashMap();
					hashMap.put("Id", tnode.elementText("Id"));
					hashMap.put("Name", tnode.elementText("Name"));
					hashMap.put("Type", tnode.elementText("Type"));
					hashMap.put("Rank", tnode.elementText("Rank"));
					hashMap.put("Latitude", tnode.elementText("Latitude"));
					hashMap.put("Longitude", tnode.elementText("Longitude"));
					hashMap.put("Distance", tnode.elementText("Distance"));
					hashMap.put("Pic", tnode.elementText("Pic"));
					hashMap.put("Grade", tnode.elementText("Grade"));
					hashMap.put("CommentNum", tnode.elementText("CommentNum"));
					this.activity.itemList.add(hashMap);
				}
				
				if (this.activity.itemList.size() > 0) {
		            // The array only sets the adapter's size. A new adapter is built on every page
		            // over the full itemList.
		            String[] items = new String[this.activity.itemList.size()];  
		            this.activity.resultAdapter = new HotelListAdapter(this.activity, (Activity)this.activity.context, items);
		            this.activity.resultList.setAdapter(this.activity.resultAdapter);
		            
		            //设置底部加载页面
		            this.activity.pullDownView.setHasMore(true);
		            this.activity.pullDownView.showFooter();
		            this.activity.pullDownView.finishLoadMore();
		            // Treats 10 rows as a full page. For example, 23 rows leave a remainder of 3
		            // and hide the footer, while 30 rows keep it.
		            if (this.activity.itemList.size() % 10 > 0)
		            {
		            	this.activity.pullDownView.hideFooter();
		            }
		            
		            // Scrolls to the first row of the page just loaded. For example, page 3
		            // selects row 20.
		            this.activity.resultList.setSelection((activity.pageIndex - 1) * 10);
		            
		            this.activity.pullDownView.onRefreshComplete();
				}
			} else {
				if (this.activity.pageIndex > 1) {
					this.activity.pageIndex--;
				}
				this.activity.dialogMessage = this.activity.getString(R.string.log_3gerror);
				this.activity.pullDownView.onRefreshComplete();
				this.activity.pullDownView.finishLoadMore();
				// Removing the dialog first makes the next showDialog build it anew with the new
				// dialogMessage, instead of reusing the cached one.
				this.activity.removeDialog(3);
				this.activity.showDialog(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	@Override
	protected void onCancelled() {
		if (this.activity.queryTask == this && this.activity.pageIndex > 1) {
			this.activity.pageIndex--;
			this.activity.pullDownView.finishLoadMore();
		}
	}

	/**
	 * 取得酒店列表
	 * 
	 * @return 服务器返回的XML
	 */
	private String loadHotelList() {
		String result = "";
		// 构造传入HashMap
		HashMap params = new HashMap();
		params.put("Lat", Double.toString(activity.appSettings.getLatitude()));
		params.put("Lng", Double.toString(activity.appSettings.getLongitude()));
		params.put("HotelName", activity.searchText);
		params.put("PageIndex", String.valueOf(activity.pageIndex));
		params.put("Distance",Integer.toString(activity.rankId));
		params.put("HotelRank", activity.areaFilter.getValue());
		params.put("AddrCode", activity.rankFilter.getValue());
		try {
			// OrderType falls back to "1" when the price filter value is null or empty, or when
			// reading it throws.
			if(activity.priceFilter.getValue() != null && !activity.priceFilter.getValue().equals(""))
			{
				params.put("OrderType", activity.priceFilter.getValue());
			}
			else
			{
				params.put("OrderType", "1");
			}
		}
		catch (Exception err) {
			params.put("OrderType", "1");
		}
		try {
			result = TravelSoapClient.callService(activity.context, "GetHotelList", params);
			CommonUtils.doNothing();
		} catch (Exception e) {
			// On failure the empty result is returned; parseXmlRoot then yields no root and the
			// error dialog is shown.
			e.printStackTrace();
		}
		return result;
	}
}
