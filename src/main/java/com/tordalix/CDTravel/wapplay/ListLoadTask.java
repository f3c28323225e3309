/*
 * Loads one page of the commodity list off the UI thread and merges it into the activity's state.
 * onPreExecute shows dialog 0 for the first page. doInBackground sends the activity's query XML to
 * the GetCommodityList SOAP service. onPostExecute parses the reply, appends one map per List
 * element to the activity's items, rebuilds the adapter and moves the list to the new page. An
 * empty reply shows dialog 1 and a non-zero Code shows dialog 3; pageIndex, pageCount, items,
 * adapter and the pull view are shared with the activity and its listeners.
 */
package com.tordalix.CDTravel.wapplay;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.Utils.CommonUtils;

import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

final class ListLoadTask extends AsyncTask {
	final WapPlayMain1 activity;

	private ListLoadTask(WapPlayMain1 activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	ListLoadTask(WapPlayMain1 activity, byte paramByte) {
		this(activity);
	}

	/**
	 * Any exception from the call leaves the empty string, which onPostExecute treats as a failed
	 * load.
	 */
	private String fetchCommodityList() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("XmlContent", WapPlayMain1.buildQueryXml(activity));
		String value = "";
		try {
			value = TravelSoapClient.callService(this.activity.context,
					"GetCommodityList", properties);
			System.out.println(value);
		} catch (Exception exception) {
		}
		return value;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return fetchCommodityList();
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		String resultXmlString = (String) paramObject;

		// Only the first page opened dialog 0, so only it closes it here.
		if (this.activity.pageIndex == 1) {
			this.activity.removeDialog(0);
		}

		try {
			// Returning here skips parsing and leaves items as they were.
			if ((resultXmlString == null) || (resultXmlString.equals(""))) {
				this.activity.showDialog(1);
				return;
			} else {
				Element localElement1 = CommonUtils.parseXmlRoot(resultXmlString);
				if (localElement1 != null) {
					// A missing Code element yields null, and the trim below then throws; the
					// outer catch swallows it, and nothing is appended.
					this.activity.responseCode = localElement1.elementText("Code");
					this.activity.message = localElement1.elementText("Result");
					// Any Code other than "0" leaves Code in responseCode and Result in message and shows
					// dialog 3 without touching items.
					if (!this.activity.responseCode.trim().equals("0")) {
						// Steps pageIndex back by one but never below 1.
						if (this.activity.pageIndex > 1) {
							this.activity.pageIndex--;
						}
						this.activity.pullDownView.finishLoadMore();
						this.activity.showDialog(3);
						return;
					}
					Element localElement2 = localElement1.element("Result");
					// A missing or non-numeric PageCount throws before any row is read, so no rows
					// are added.
					this.activity.pageCount = Integer.parseInt(localElement1.elementText("PageCount"));
					Iterator localIterator = localElement2.elementIterator("List");
					while (true) {
						if (!localIterator.hasNext()) {
							// With no rows at all, the old adapter and footer are left as they
							// were.
							if (this.activity.items.size() <= 0) {
								break;
							}
							// The array only sizes the ArrayAdapter; the adapter's getCount reads
							// items directly.
							String[] commodityVoices = new String[this.activity.items.size()];
							this.activity.adapter = new WapPlayMain1Adapter(this.activity, (Activity) this.activity.context,
									commodityVoices);
							this.activity.listView.setAdapter(this.activity.adapter);
							this.activity.pullDownView.setEnabled(true);
							this.activity.pullDownView.showFooter();
							this.activity.pullDownView.hideFooter();
							// The footer stays only after a full page of 10; a short last page,
							// e.g. 23 items, leaves it hidden.
							if (this.activity.items.size() % 10 == 0) {
								this.activity.pullDownView.showFooter();
							}
							// Scrolls to the first row of the page just loaded, e.g. pageIndex 3
							// selects row 20.
							this.activity.listView.setSelection(10 * (this.activity.pageIndex - 1));
							this.activity.pullDownView.finishLoadMore();
							break;
						}

						Element element2 = (Element) localIterator.next();

						HashMap<String, String> localObject = new HashMap<String, String>();
						localObject.put("Id", element2.elementText("Id"));
						localObject.put("Name", element2.elementText("Name"));
						localObject.put("Type", element2.elementText("Type"));
						localObject.put("Pic", element2.elementText("Pic"));
						localObject.put("ShopName", element2.elementText("ShopName"));
						localObject.put("Price", element2.elementText("Price"));
						localObject.put("Desc", element2.elementText("Desc"));
						localObject.put("ConsultPrice", element2.elementText("ConsultPrice"));
						localObject.put("Url", element2.elementText("Url"));

						this.activity.items.add(localObject);
					}
				}
			}
		} catch (Exception localException) {
		}
		super.onPostExecute(resultXmlString);
	}

	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	@Override
	protected final void onCancelled() {
		if (this.activity.loadTask == this && this.activity.pageIndex > 1) {
			this.activity.pageIndex--;
			this.activity.pullDownView.finishLoadMore();
		}
	}

	@Override
	protected final void onPreExecute() {

		if (this.activity.pageIndex == 1) {
			this.activity.showDialog(0);
		}

		super.onPreExecute();
	}
}
