/*
 * Fetches one page of place search results and appends it to the main screen's list. On the worker
 * thread, requestPlaceList builds the GetPlaceList request from the activity's keyword, type,
 * area, sort order, search distance, location and currentPageIndex. On the UI thread,
 * onPostExecute parses the reply, adds one map per List element to resultItems and rebuilds the
 * adapter. This task only lowers currentPageIndex, when a page after the first fails or is
 * cancelled, and only page 1 shows and removes dialog 0.
 */
package com.tordalix.CDTravel.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

final class PlaceListTask extends AsyncTask
{

	final ActivityMain mainActivity;

	private PlaceListTask(ActivityMain activitymain)
	{
		super();
		mainActivity = activitymain;
	}

	PlaceListTask(ActivityMain activitymain, byte byte0)
	{
		this(activitymain);
	}

	private String requestPlaceList()
	{
		String result;
		HashMap properties;
		result = "";
		properties = new HashMap();
		properties.put("PlaceName", mainActivity.keyword);
		// Unlike OrderType below, PlaceType and AddrCode have no fallback, so commonArg and
		// selectedArea must be set before execute().
		properties.put("PlaceType", mainActivity.commonArg.getValue());
		properties.put("PageIndex", String.valueOf(mainActivity.currentPageIndex));
		properties.put("Lat", Double.toString(mainActivity.config.getLatitude()));
		properties.put("Lng", Double.toString(mainActivity.config.getLongitude()));
		properties.put("AddrCode", mainActivity.selectedArea.getValue());
		properties.put("Distance", Integer.toString(mainActivity.searchType));
		
		try
		{
    		// A null selectedRegion, a null value or an empty value all fall back to OrderType 1,
    		// the first case through the caught exception.
    		if (mainActivity.selectedRegion.getValue() == null ||
    				mainActivity.selectedRegion.getValue().equals(""))
    		{
    			properties.put("OrderType", "1");
    		}
    		else
    		{
    			properties.put("OrderType", mainActivity.selectedRegion.getValue());
    		}
		}
		catch (Exception ex)
		{
			properties.put("OrderType", "1");
		}

		try
		{
			// If the call throws, the empty string is returned and onPostExecute handles it
			// through parseXmlRoot.
			result = TravelSoapClient.callService(mainActivity.context,
					"GetPlaceList", properties);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}

	protected final Object doInBackground(Object aobj[])
	{
		return requestPlaceList();
	}

	protected final void onPostExecute(Object obj)
	{
		String result = (String) obj;
		HashMap item;
		Element listElement;
		// Only the first page uses dialog 0; later pages load through the pull-down footer.
		if (mainActivity.currentPageIndex == 1)
		{
			mainActivity.removeDialog(0);
		}
		try
		{
			Element placeListElement = CommonUtils
					.parseXmlRoot((String) result);
			if (placeListElement != null)
			{
				mainActivity.responseCode = placeListElement.elementText("Code");
				mainActivity.errorMessage = placeListElement.elementText("Result");
				
				// A non-zero Code lowers currentPageIndex for pages after 1 and shows dialog 3
				// with Result as errorMessage; for example, a failed page 3 leaves the index at 2.
				if (!mainActivity.responseCode.trim().equals("0"))
				{
					if (mainActivity.currentPageIndex > 1)
					{
						mainActivity.currentPageIndex--;
					}
					mainActivity.pullDownView.finishLoadMore();
					mainActivity.showDialog(3);
					return;
				}
				else
				{
					Element resultElement = placeListElement.element("Result");
					
					// The PageCount value is stored in pageCount, and a non-numeric value throws
					// and aborts this page.
					mainActivity.pageCount = Integer.parseInt(placeListElement.elementText("PageCount"));
					
					for (Iterator iterator = resultElement.elementIterator("List"); iterator.hasNext();)
					{
						listElement = (Element) iterator.next();
						item = new HashMap();
						item.put("Id", listElement.elementText("Id"));
						item.put("Name", listElement.elementText("Name"));
						item.put("Type", listElement.elementText("Type"));
						item.put("Latitude", listElement.elementText("Latitude"));
						item.put("Longitude", listElement.elementText("Longitude"));
						item.put("Distance", listElement.elementText("Distance"));
						item.put("Pic", listElement.elementText("Pic"));
						item.put("Grade", listElement.elementText("Grade"));
						item.put("CommentNum", listElement.elementText("CommentNum"));
						// Rows are appended and never cleared here, so resultItems holds every
						// page fetched so far.
						mainActivity.resultItems.add(item);
					}
					
					// If resultItems is still empty after a Code 0 reply, no adapter is set and
					// the pull-down view is left as it was.
					if (mainActivity.resultItems.size() > 0)
					{
						String[] items = new String[mainActivity.resultItems.size()];
						// A new adapter replaces the old one for each page; the array only gives
						// ArrayAdapter its size.
						mainActivity.resultAdapter = new PlaceListAdapter(mainActivity, (Activity) mainActivity.context, items);
						mainActivity.resultList.setAdapter(mainActivity.resultAdapter);
						
						mainActivity.pullDownView.setHasMore(true);
						mainActivity.pullDownView.finishLoadMore();
						mainActivity.pullDownView.onRefreshComplete();
						
						// Paging assumes 10 rows per page. For example, 25 rows gives 25 % 10 = 5,
						// a short last page, which hides load-more, while exactly 20 rows keeps it.
						if (mainActivity.resultItems.size() % 10 > 0)
						{
							mainActivity.pullDownView.hideFooter();
						}
						
						// Scrolls to the first row of the page just loaded; page 3 selects row (3
						// - 1) * 10 = 20.
						mainActivity.resultList.setSelection((mainActivity.currentPageIndex - 1) * 10);
						mainActivity.pullDownView.finishLoadMore();
					}
				}
			}
			else
			{
				// A null root steps back the page the same way a non-zero Code does, sets the
				// network error text, and recreates dialog 3 so it shows the new message.
				if (mainActivity.currentPageIndex > 1)
				{
					mainActivity.currentPageIndex--;
				}
				mainActivity.errorMessage = mainActivity.getString(R.string.log_3gerror);
				mainActivity.pullDownView.onRefreshComplete();
				mainActivity.pullDownView.finishLoadMore();
				mainActivity.removeDialog(3);
				mainActivity.showDialog(3);
			}
		} catch (Exception e)
		{
			// Any other exception, such as a missing Result element or a bad PageCount, only
			// prints; dialog 0 has already been removed for page 1.
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	protected final void onCancelled()
	{
		if (mainActivity.pageTask == this && mainActivity.currentPageIndex > 1)
		{
			mainActivity.currentPageIndex--;
			mainActivity.pullDownView.finishLoadMore();
		}
	}

	protected final void onPreExecute()
	{
		if (mainActivity.currentPageIndex == 1)
		{
			mainActivity.showDialog(0);
		}
		super.onPreExecute();
	}
}
