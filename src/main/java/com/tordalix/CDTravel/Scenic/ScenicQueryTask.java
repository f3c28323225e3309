package com.tordalix.CDTravel.Scenic;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * Fetches one page of spots from GetSpotList with the screen's keyword and filters and adds the rows
 * to scenicMain.results.
 */
final class ScenicQueryTask extends AsyncTask
{

	final ScenicMain scenicMain;

	private ScenicQueryTask(ScenicMain scenicmain)
	{
		scenicMain = scenicmain;
	}

	ScenicQueryTask(ScenicMain scenicmain, byte byte0)
	{
		this(scenicmain);
	}

	private String requestSpotList()
	{
		HashMap params = new HashMap();
		params.put("Lat", Double.toString(scenicMain.app.getConfig().getLatitude()));
		params.put("Lng", Double.toString(scenicMain.app.getConfig().getLongitude()));
		params.put("PageIndex", String.valueOf(scenicMain.pageIndex));
		params.put("SAreaName", scenicMain.keyword);
		// Area rank tab (btn1); "全部" is -1.
		params.put("SAreaRank", scenicMain.selectedArea.getValue());
		// Address tab (btn2).
		params.put("AddrCode", scenicMain.selectedDistance.getValue());
		// -1 is the plain search, 5 the nearby search.
		params.put("Distance", Integer.toString(scenicMain.queryMode));
		// Sort tab (btn3); order type "1" until one is picked.
		if (scenicMain.selectedRank.getValue() == null || scenicMain.selectedRank.getValue().equals(""))
			params.put("OrderType", "1");
		else
			params.put("OrderType", scenicMain.selectedRank.getValue());
		String xml = "";
		try
		{
			// A failed call leaves xml empty, which onPostExecute shows as dialog 1.
			xml = TravelSoapClient.callService(scenicMain.context, "GetSpotList", params);
		} catch (Exception e)
		{
		}
		return xml;
	}

	@Override
	protected final Object doInBackground(Object params[])
	{
		return requestSpotList();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		String response = (String) result;
		// Only page-1 loads show the progress dialog, so only they remove it.
		if (scenicMain.pageIndex == 1)
		{
			scenicMain.removeDialog(0);
		}
		try
		{
			if (response == null || response.equals(""))
			{
				scenicMain.showDialog(1);
				return;
			}
			Element rootNode = CommonUtils.parseXmlRoot(response);
			if (rootNode != null)
			{
				scenicMain.errorMessage = rootNode.elementText("Result");
				// Any Code other than "0" shows the Result text in dialog 3.
				if (!rootNode.elementText("Code").trim().equals("0"))
				{
					if (scenicMain.pageIndex > 1)
					{
						scenicMain.pageIndex--;
					}
					scenicMain.pullDownView.finishLoadMore();
					scenicMain.showDialog(3);
					return;
				}
				Element resultNode = rootNode.element("Result");
				for (Iterator i = resultNode.elementIterator("List"); i.hasNext();)
				{
					Element listNode = (Element) i.next();
					HashMap hashMap = new HashMap();
					hashMap.put("Id", listNode.elementText("Id"));
					hashMap.put("Name", listNode.elementText("Name"));
					hashMap.put("Type", listNode.elementText("Type"));
					hashMap.put("Latitude", listNode.elementText("Latitude"));
					hashMap.put("Longitude", listNode.elementText("Longitude"));
					hashMap.put("Distance", listNode.elementText("Distance"));
					hashMap.put("Pic", listNode.elementText("Pic"));
					hashMap.put("Grade", listNode.elementText("Grade"));
					hashMap.put("CommentNum", listNode.elementText("CommentNum"));
					scenicMain.results.add(hashMap);
				}
				if (scenicMain.results.size() > 0)
				{
					// The array only sets the size; getCount and getView read results directly.
					String rows[] = new String[scenicMain.results.size()];
					scenicMain.adapter = new ScenicListAdapter(scenicMain, (Activity) scenicMain.context, rows);
					scenicMain.resultList.setAdapter(scenicMain.adapter);
					scenicMain.pullDownView.setHasMore(true);
					scenicMain.pullDownView.showFooter();
					scenicMain.pullDownView.disableScrollOver();
					// A total that is not a multiple of 10 is taken as the last, short page.
					if (scenicMain.results.size() % 10 > 0)
					{
						scenicMain.pullDownView.hideFooter();
					}
					// Scrolls to the first row of the new page, 10 rows per page.
					scenicMain.resultList.setSelection((scenicMain.pageIndex - 1) * 10);
					scenicMain.pullDownView.finishLoadMore();
				} else if (scenicMain.adapter != null)
				{
					// A new search that found nothing empties the list shown.
					scenicMain.adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception ex)
		{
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
		if (scenicMain.queryTask == this && scenicMain.pageIndex > 1)
		{
			scenicMain.pageIndex--;
			scenicMain.pullDownView.finishLoadMore();
		}
	}

	@Override
	protected final void onPreExecute()
	{
		if (scenicMain.pageIndex == 1)
		{
			scenicMain.showDialog(0);
		}
		super.onPreExecute();
	}
}
