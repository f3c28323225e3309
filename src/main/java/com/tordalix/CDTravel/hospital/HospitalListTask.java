/*
 * Fetches one page of hospitals from the GetPlaceList service and appends it to
 * HospitalMain.items. loadList builds the request from main's keyword, location, area, type, page
 * and distance settings, and returns the raw reply or an empty string on failure. onPostExecute
 * parses the reply and steps pageIndex back on an empty reply or a non-"0" code, so that page is
 * requested again. On success it rebuilds the adapter over all rows loaded so far and scrolls to
 * the new page. Progress dialog 0 is shown and removed only for page 1.
 */
package com.tordalix.CDTravel.hospital;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

final class HospitalListTask extends AsyncTask
{
	final HospitalMain main;

	private HospitalListTask(HospitalMain paramTapMain)
	{
		this.main = paramTapMain;
	}

	HospitalListTask(HospitalMain paramTapMain, byte b)
	{
		this(paramTapMain);
	}

	@Override
	protected final Object doInBackground(Object[] arrayOfObject)
	{
		return loadList();
	}

	@Override
	protected final void onPostExecute(Object arg1)
	{
		String strMessage = (String) arg1;

		if (this.main.pageIndex == 1)
		{
			this.main.removeDialog(0);
		}

		if ((strMessage == null) || strMessage.equals(""))
		{
			if (this.main.pageIndex > 1)
			{
				this.main.pageIndex--;
			}
			this.main.pullDownView.onRefreshComplete();
			// removeDialog drops the cached dialog 3, so the showDialog call after it builds the
			// dialog again from the current state.
			this.main.errorMessage = this.main.getString(R.string.log_3gerror);
			this.main.pullDownView.finishLoadMore();
			this.main.removeDialog(3);
			this.main.showDialog(3);
			super.onPostExecute(strMessage);
			return;
		}

		try
		{
			Element root = CommonUtils.parseXmlRoot(strMessage);
			if (root != null)
			{
				this.main.responseCode = root.elementText("Code");
				this.main.errorMessage = root.elementText("Result");

				// A non-"0" code stops here, so items are left unchanged and the next pull asks
				// for the same page again.
				if (!this.main.responseCode.trim().equals("0"))
				{
					if (this.main.pageIndex > 1)
					{
						this.main.pageIndex--;
					}
					this.main.pullDownView.finishLoadMore();
					this.main.showDialog(3);
					return;
				}

				Element rstElement = root.element("Result");

				// A missing or non-numeric PageCount throws here. The catch below only prints it,
				// so no rows are added and pageIndex is not stepped back.
				this.main.pageCount = Integer.parseInt(root.elementText("PageCount"));

				Iterator dataIterator = rstElement.elementIterator("List");
				while (dataIterator.hasNext()) {
					Element dataElement = (Element)dataIterator.next();

					HashMap map = new HashMap();

					map.put("Id", dataElement.elementText("Id"));
					map.put("Name", dataElement.elementText("Name"));
					map.put("Type", dataElement.elementText("Type"));
					map.put("Latitude", dataElement.elementText("Latitude"));
					map.put("Longitude", dataElement.elementText("Longitude"));
					map.put("Distance", dataElement.elementText("Distance"));
					map.put("Pic", dataElement.elementText("Pic"));
					map.put("Grade", dataElement.elementText("Grade"));
					map.put("CommentNum", dataElement.elementText("CommentNum"));

					// Rows accumulate across pages, so each page's rows follow the earlier ones in
					// items.
					this.main.items.add(map);
				}

				if (this.main.items.size() > 0)
				{
					// A new adapter replaces the old one on every page, sized to all rows loaded
					// so far.
					String[] lists = new String[this.main.items.size()];

					this.main.adapter = new HospitalListAdapter(this.main, (Activity)this.main.context, lists);
					this.main.listView.setAdapter(this.main.adapter);
					this.main.pullDownView.setHasMore(true);

					this.main.pullDownView.showFooter();

					this.main.pullDownView.onRefreshComplete();

					// a partly filled page of 10 means there is nothing more to load
					if (this.main.items.size() % 10 > 0)
					{
						// For example, 10 + 7 rows gives 17, and 17 % 10 = 7 hides the footer; 20
						// rows leave it shown.
						this.main.pullDownView.hideFooter();
					}

					// Scrolls to the first row of the page just loaded, so page 3 selects position
					// 20.
					this.main.listView.setSelection((this.main.pageIndex - 1) * 10);

					this.main.pullDownView.finishLoadMore();
				}
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}

		super.onPostExecute(strMessage);
	}

	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	@Override
	protected final void onCancelled()
	{
		if (this.main.loadTask == this && this.main.pageIndex > 1)
		{
			this.main.pageIndex--;
			this.main.pullDownView.finishLoadMore();
		}
	}

	@Override
	protected final void onPreExecute()
	{
		if (this.main.pageIndex == 1)
		{
			this.main.showDialog(0);
		}
		super.onPreExecute();
	}

	@SuppressWarnings({ "unchecked", "unused" })
	private String loadList()
	{
		HashMap params = new HashMap();

		// Coordinates are sent only when there is no keyword. PlaceName is sent either way, even
		// when it is null or blank.
		if ((main.keyword == null) || (main.keyword.trim().equals("")))
		{
			params.put("Lat", Double.toString(main.settings.getLatitude()));
			params.put("Lng", Double.toString(main.settings.getLongitude()));
		}

		params.put("PlaceName", main.keyword);
		params.put("PlaceType", "8");
		params.put("AddrCode", main.areaOption.getValue());
		params.put("PageIndex", String.valueOf(main.pageIndex));
		params.put("Distance", Integer.toString(main.queryType));
		try
		{
			// OrderType falls back to "1" when the type option's value is null or empty, or when
			// reading it throws.
			params.put("OrderType", (main.typeOption.getValue() == null) || (main.typeOption.getValue().equals("")) ? "1" : main.typeOption.getValue());
		}
		catch (Exception localException1)
		{
			params.put("OrderType", "1");
		}

		String result = "";
		try
		{
			// A failed call is swallowed and result stays "", which onPostExecute treats as a
			// network error.
			result = TravelSoapClient.callService(main.context, "GetPlaceList", params);

			CommonUtils.doNothing();
		}
		catch (Exception localException2)
		{
		}

		return result;
	}
}
