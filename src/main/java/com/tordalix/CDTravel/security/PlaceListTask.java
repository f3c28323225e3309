/*
 * Loads one page of places in the background. doInBackground builds the GetPlaceList request from
 * SecurityMain's keyword, coordinates, filters and pageIndex and returns the raw response;
 * onPostExecute then parses it on the UI thread. Parsed items are appended to resultList, the
 * adapter is rebuilt and the list scrolls to the new page. A failure steps pageIndex back above
 * page 1 and shows dialog 3. Progress dialog 0 is shown and removed only for page 1.
 */
package com.tordalix.CDTravel.security;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;

import net2.TravelSoapClient;

import org.dom4j.Element;

final class PlaceListTask extends AsyncTask
{
	private PlaceListTask(SecurityMain activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored.
	 */
	PlaceListTask(SecurityMain activity, byte b) {
		this(activity);
	}

	/* 查找地点列表 */
	private String requestPlaceList()
	{
		HashMap map = new HashMap();
		// Lat and Lng go into the request only when the keyword is null or blank.
		if(this.activity.keyword == null || this.activity.keyword.trim().equals(""))
		{
			map.put("Lat", Double.toString(this.activity.appConfig.getLatitude()));
			map.put("Lng", Double.toString(this.activity.appConfig.getLongitude()));
		}
		// categoryId is sent as the Distance parameter.
		map.put("Distance", Integer.toString(this.activity.categoryId));
		map.put("PlaceName", this.activity.keyword);
		map.put("PlaceType", "9");
		map.put("AddrCode", this.activity.areaFilter.getValue());
		map.put("PageIndex", String.valueOf(this.activity.pageIndex));
		try
		{
			// OrderType falls back to "1" when the type filter value is null or empty, or when
			// reading it throws.
			map.put("OrderType", this.activity.typeFilter.getValue() == null || this.activity.typeFilter.getValue().equals("") ? "1" : this.activity.typeFilter.getValue());
		}
		catch(Exception e)
		{
			map.put("OrderType", "1");
		}

		String result = "";
		try
		{
			// Any service exception is swallowed, which leaves an empty result for onPostExecute.
			result = TravelSoapClient.callService(this.activity.context,"GetPlaceList",map);
		}
		catch(Exception e){ }
		
		return result;
	}

	@Override
	protected final Object doInBackground(Object... objects)
	{
		return requestPlaceList();
	}

	/* 更新列表数据 */
	@Override
	protected final void onPostExecute(Object result)
	{
		if(this.activity.pageIndex == 1)
			activity.removeDialog(0);

		String s = (String)result;
		try
		{
			Element root = CommonUtils.parseXmlRoot(s);
			if(root != null)
			{
				activity.responseCode = root.elementText("Code");
				activity.errorMessage = root.elementText("Result");
				// Only code "0" counts as success; errorMessage takes the Result element text
				// either way.
				if(activity.responseCode.trim().equals("0"))
				{
					Element result1 = root.element("Result");
					// PageCount is stored in pageCount; a missing or non-numeric value throws and
					// is only logged.
					this.activity.pageCount = Integer.parseInt(root.elementText("PageCount"));
					Element item = null;
					// Each List element becomes a map of nine string fields appended to
					// resultList, so rows from earlier pages stay.
					Iterator iterator = result1.elementIterator("List");
					while(iterator.hasNext())
					{
						item = (Element)iterator.next();
						HashMap map = new HashMap();
						map.put("Id", item.elementText("Id"));
						map.put("Name", item.elementText("Name"));
						map.put("Type", item.elementText("Type"));
						map.put("Latitude", item.elementText("Latitude"));
						map.put("Longitude", item.elementText("Longitude"));
						map.put("Distance", item.elementText("Distance"));
						map.put("Pic", item.elementText("Pic"));
						map.put("Grade", item.elementText("Grade"));
						map.put("CommentNum", item.elementText("CommentNum"));
						activity.resultList.add(map);
					}
					if(activity.resultList.size() > 0)
					{
						String[] items = new String[activity.resultList.size()];
						activity.adapter = new PlaceListAdapter(activity, (Activity)activity.context, items);
						activity.listView.setAdapter(activity.adapter);
						activity.pullDownView.setHasMore(true);
						activity.pullDownView.showFooter();
						activity.pullDownView.finishLoadMore();
						// a page holds 10 items; a partial page means there is nothing more to load
						if(activity.resultList.size() % 10 > 0)
							activity.pullDownView.hideFooter();
						// Scrolls to the first row of the page just loaded: page 3 selects row 20.
						activity.listView.setSelection((activity.pageIndex - 1) * 10);
						activity.pullDownView.finishLoadMore();
					}
				}else
				{
					// A failed page is rolled back so the next pull asks for it again; page 1 is
					// never lowered.
					if(activity.pageIndex > 1)
						activity.pageIndex--;
					activity.pullDownView.finishLoadMore();
					activity.showDialog(3);
					return;
				}
			}else
			{
				if(activity.pageIndex > 1)
					activity.pageIndex--;
				activity.errorMessage = activity.getString(R.string.log_3gerror);
				activity.pullDownView.finishLoadMore();
				// Removing dialog 3 first makes onCreateDialog build it again instead of reusing
				// the earlier instance.
				activity.removeDialog(3);
				activity.showDialog(3);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	@Override
	protected final void onCancelled()
	{
		if(activity.loadTask == this && activity.pageIndex > 1)
		{
			activity.pageIndex--;
			activity.pullDownView.finishLoadMore();
		}
	}

	@Override
	protected final void onPreExecute()
	{
		// Later pages show no progress dialog; onPostExecute removes it under the same page-1
		// test.
		if(activity.pageIndex == 1)
			activity.showDialog(0);
		super.onPreExecute();
	}

	final SecurityMain activity;
}
