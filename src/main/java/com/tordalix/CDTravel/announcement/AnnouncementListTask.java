/*
 * Fetches one page of announcements from the GetAnnouncementList service in the background, using
 * the activity's pageIndex. On the main thread it appends each entry's Id and Title to the
 * activity's items, then rebuilds the adapter over them. A progress dialog (id 0) brackets the
 * work. A failed call or a nonzero Code shows dialog 3 instead.
 */
package com.tordalix.CDTravel.announcement;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

final class AnnouncementListTask extends AsyncTask {

	final AnnouncementMain main;

	/**
	 * Set only when the service call throws; onPostExecute checks it on the UI thread after the
	 * background work ends.
	 */
	private Exception loadError;
	
	AnnouncementListTask(AnnouncementMain announcementmain) {
		super();
		main= announcementmain;
	}
	
	private String loadList() {
		String rtnXml = "";	
		
		HashMap map = new HashMap();
		map.put("PageIndex", String.valueOf(main.pageIndex));
		try {
			rtnXml = net2.TravelSoapClient.callService(main.context,
					"GetAnnouncementList", map);
		} catch (Exception e) {
			main.success = false;
			loadError = e;
			e.printStackTrace();
		}
		return rtnXml;
	}
	
	public Object doInBackground(Object aobj[]) {	
		return loadList();
	}
	
	protected void onPostExecute(Object obj) {
		String s1 = (String) obj;
		main.removeDialog(0);

		if (loadError != null) {
			// The failed page was never appended, so stepping back makes the next request ask for
			// the same page again; page 1 is never decremented.
			if (main.pageIndex > 1) {
				main.pageIndex--;
			}
			main.errorMessage = main.getString(R.string.log_3gerror);
			main.showDialog(3);
			return;
		}

		Element element;
		try {
			element = CommonUtils.parseXmlRoot(s1);
			if (element != null) {
				main.resultCode = element.elementText("Code");
				main.errorMessage = element.elementText("Result");
				if (main.resultCode.trim().equals("0")) {
					Element elements2 = element.element("Result");

					main.pageCount = Integer.parseInt(elements2
							.elementText("PageCount"));
					// The more button shows only while pages remain, e.g. PageCount 3 shows it at
					// page 2 and hides it at page 3.
					if (main.pageCount > 1 && main.pageIndex < main.pageCount) {
						main.moreButton.setVisibility(View.VISIBLE);
					} else {
						main.moreButton.setVisibility(View.GONE);
					}

					Iterator iterator = elements2.elementIterator("List");
					
					while (iterator.hasNext()) {
						Element elements3 = (Element) iterator.next();
						HashMap map = new HashMap();
						String s2 = elements3.elementText("Id");
						String s3 = elements3.elementText("Title");
						map.put("Id", s2);
						map.put("Title", s3);

						main.items.add(map);
					}

					// The adapter is rebuilt over every accumulated item, and the list scrolls to
					// the newest page's first row at ten rows a page: page 3 selects row 20.
					if (main.items.size() > 0) {
						String[] ss = new String[main.items.size()];
						main.adapter = new AnnouncementAdapter(main,
								(Activity) main.context, ss);
						main.listView.setAdapter(main.adapter);
						main.listView.setSelection((main.pageIndex - 1) * 10);

					}
				} else {
					main.showDialog(3);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(s1);
	}
	
	protected void onPreExecute() {
		main.showDialog(0);
		super.onPreExecute();
	}
	
	
}
