/*
 * Loads one announcement in the background. It first fills the detail screen's cache from the
 * local database row whose Id matches the screen's params, then calls the GetAnnouncement service,
 * overwriting the cache and saving it through the tracker when the reply's Code is 0. On the main
 * thread the progress dialog (id 0) is shown before the load and removed after it. When Code is 0
 * or 98, the cached comment, converted from HTML to text, is loaded into the web view; any other
 * code shows dialog 3.
 */
package com.tordalix.CDTravel.announcement;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Html;

import com.tordalix.CDTravel.Carousel;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

import org.dom4j.Element;

final class AnnouncementDetailTask extends AsyncTask {

	final AnnouncementDetail detail;
	
	AnnouncementDetailTask(AnnouncementDetail detail) {
		super();
		this.detail = detail;
	}
	
	private String loadDetail() {
		String rtnXml= "";	
		Cursor c = detail.tracker.findAnnouncements((String) detail.params.get("Id"));
        if (c.getCount() > 0) {
            c.moveToFirst();
            detail.cache.setId(c.getString(c.getColumnIndex("Id")));
            detail.cache.setTitle(c.getString(c.getColumnIndex("Title")));
            detail.cache.setComment(c.getString(c.getColumnIndex("Comment")));
            detail.cache.setCreateUtc(c.getString(c.getColumnIndex("CreateUtc")));
            detail.cache.setVersion(c.getString(c.getColumnIndex("Version")));
        }
        c.close();
        detail.version = detail.cache.getVersion();
        if (detail.version == null || detail.version.trim().equals("")) {
            detail.version = "-1";
        }
        detail.version = "-1";
		HashMap params = new HashMap();
		params.put("Version", detail.version);
		params.put("Id", (String) detail.params.get("Id"));
		try {
			rtnXml = net2.TravelSoapClient
					.callService(detail.context, "GetAnnouncement", params);
			CommonUtils.doNothing();
			System.out.println(rtnXml);
			try {
				Element element = CommonUtils.parseXmlRoot(rtnXml);
				if (element != null) {
					detail.resultCode = element.elementText("Code");
					detail.errorMessage = element.elementText("Result");
					// Only Code "0" carries a Result element with the announcement fields; these
					// replace the database copy in the cache and are written back.
					if (detail.resultCode.trim().equals("0")) {
						try {
							Element elements = element.element("Result"); 
							detail.cache.setId(elements.elementText("Id"));
							detail.cache.setTitle(elements.elementText("Title"));
							detail.cache.setComment(elements.elementText("Comment"));
							detail.cache.setCreateUtc(elements.elementText("CreateUtc"));
							detail.cache.setVersion(elements.elementText("Version"));
							detail.tracker.saveAnnouncement(detail.cache);
						} catch (Exception e) {
							
						}
						
					} else if (detail.resultCode.trim().equals("98")) {
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			detail.success = false;
			e.printStackTrace();
		}
		// The tracker is closed after both the cursor read and the save, whether or not the
		// service call threw, because that exception is caught above.
		detail.tracker.close();
		return rtnXml;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
       
		return loadDetail();
		
	}
	
	@Override
	protected void onPostExecute(Object result) {
		String rtnXml = (String) result;
		detail.removeDialog(0);

		// For code 98 the cache still holds what the database row supplied, so that stored comment
		// is the one shown.
		if (detail.resultCode.trim().equals("0") || detail.resultCode.trim().equals("98")) {

			// 显示WebView
			String html = Html.fromHtml(detail.cache.getComment()).toString();
			new Carousel();

			detail.webView.loadData(html, "text/html", "UTF-8");
		} else {
			detail.showDialog(3);
		}
		
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		detail.showDialog(0);
		super.onPreExecute();
	}

	
}
