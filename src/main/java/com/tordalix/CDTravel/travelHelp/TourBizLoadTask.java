/*
 * Fetches the tour and transport business list through a SOAP call off the UI thread, then fills
 * the owning TravelBizactivity's items list and installs a TravelBizAdapter on its list view.
 * onPreExecute shows dialog 0 and doInBackground calls the service. onPostExecute then removes
 * that dialog and parses the XML reply, showing dialog 1 for an empty reply or dialog 3 for a
 * non-zero Code.
 */
package com.tordalix.CDTravel.travelHelp;

import android.os.AsyncTask;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * 类名：TourBizLoadTask<br>
 * 功能：读取本地旅游、交通企业列表<br>
 */
final class TourBizLoadTask extends AsyncTask
{
	final TravelBizactivity	bizActivity;

	TourBizLoadTask(TravelBizactivity bizactivity)
	{
		bizActivity = bizactivity;
	}

	/**
	 * The byte argument is ignored; this constructor simply delegates to the one-argument
	 * constructor.
	 */
	TourBizLoadTask(TravelBizactivity travelbizactivity, byte byte0)
	{
		this(travelbizactivity);
	}

	/**
	 * 
	 * 功能描述：读取本地旅游、交通企业列表。 <br>
	 * 输入参数： 无 <br>
	 * 返回值： String 读取结果，解析XML <br>
	 * 
	 */
	private String fetchTourBizList()
	{
		String result = "";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Type", "1");
		// Any exception from the call becomes an empty string, which onPostExecute treats the same
		// as no reply and answers with dialog 1.
		try
		{
			result = TravelSoapClient.callService(bizActivity.activity, "GetTourBizList", params);
		} catch (Exception e)
		{
			result = "";
		}
		return result;
	}

	protected final Object doInBackground(Object aobj[])
	{
		return fetchTourBizList();
	}

	protected final void onPostExecute(Object obj)
	{
		String strValues = (String) obj;
		bizActivity.removeDialog(0);
		try
		{
			if (strValues == null || strValues.equals(""))
			{
				bizActivity.showDialog(1);
				return;
			}
			else
			{
				// If parsing yields a null root, no dialog is shown and the list stays as it was.
				Element elem = CommonUtils.parseXmlRoot(strValues);
				if (elem != null)
				{
					// Code and Result are stored on the activity before the check, so they stay
					// set even when the call failed; Code is trimmed, so " 0 " also counts as
					// success.
					bizActivity.code = elem.elementText("Code");
					bizActivity.result = elem.elementText("Result");

					// 返回失败
					if (!bizActivity.code.trim().equals("0"))
					{
						bizActivity.showDialog(3);
						return;
					}
					else
					{
						// Each List child under Result becomes one map with seven string keys,
						// appended to whatever items already holds.
						Iterator iter = elem.element("Result").elementIterator("List");
						while (iter.hasNext())
						{
							Element recordEle = (Element) iter.next();
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("Id", recordEle.elementText("Id"));
							map.put("Name", recordEle.elementText("Name"));
							map.put("Type", recordEle.elementText("Type"));
							map.put("Lat", recordEle.elementText("Lat"));
							map.put("Lng", recordEle.elementText("Lng"));
							map.put("AddrAll", recordEle.elementText("AddrAll"));
							map.put("Tel", recordEle.elementText("Tel"));
							bizActivity.items.add(map);
						}

						if (bizActivity.items.size() > 0)
						{
							// The array only gives the adapter a size; its slots stay null, and
							// rows are drawn from items.
							String[] myObject = new String[bizActivity.items.size()];
							bizActivity.bizAdapter = new TravelBizAdapter(bizActivity, bizActivity.activity,
									myObject);
							bizActivity.listView.setAdapter(bizActivity.bizAdapter);
						}
					}
				}
			}
		} catch (Exception e)
		{

		}
		// Any exception during parsing is swallowed, so a malformed reply closes the progress
		// dialog without showing an error dialog.
		super.onPostExecute(strValues);
	}

	protected final void onPreExecute()
	{
		bizActivity.showDialog(0);
		super.onPreExecute();
	}
}
