/*
 * Fetches one page of spots from the GetSpotListVedio service, using the activity's current
 * filters, and parses the XML reply on the UI thread. Page 1 is bracketed by progress dialog 0. An
 * empty reply shows dialog 1. A non-zero Code rolls back pageIndex and shows dialog 3. On success
 * each List element becomes a map appended to spots, and the adapter is rebuilt.
 */
package com.tordalix.CDTravel.scenicVideo;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

final class ScenicVideoLoadTask extends AsyncTask {

	final ScenicVideo video;

	private ScenicVideoLoadTask(ScenicVideo video) {
		this.video = video;
	}

	/**
	 * The byte argument is ignored.
	 */
	ScenicVideoLoadTask(ScenicVideo video, byte byte0) {
		this(video);
	}

	private String requestSpotList() {
		HashMap params = new HashMap();
		// Coordinates come from the configuration captured in onCreate.
		params.put("Lat", Double.toString(video.location.getLatitude()));
		params.put("Lng", Double.toString(video.location.getLongitude()));
		params.put("PageIndex", String.valueOf(video.pageIndex));
		params.put("SAreaName", video.keyword);
		params.put("SAreaRank", video.selectedArea.getValue());
		params.put("AddrCode", video.selectedAddress.getValue());
		params.put("Distance", Integer.toString(video.distance));
		try {
			// An empty or null order value is sent as "1".
			params.put(
					"OrderType",
					video.selectedOrder.getValue() == null
							|| video.selectedOrder.getValue().equals("") ? "1"
							: video.selectedOrder.getValue());
		} catch (Exception ex) {
			params.put("OrderType", "1");
		}
		String xml = "";
		// Any call failure leaves the reply empty, which onPostExecute reports with dialog 1.
		try {
			xml = TravelSoapClient.callService(video.context, "GetSpotListVedio", params);
		} catch (Exception e) {

		}
		return xml;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return requestSpotList();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		// Pairs with onPreExecute, which showed the progress dialog only for page 1.
		if (video.pageIndex == 1) {
			video.removeDialog(0);
		}
		try {
			if (response == null || response.equals("")) {
				video.showDialog(1);
				return;
			}

			Element rootNode = CommonUtils.parseXmlRoot(response);

			if (rootNode != null) {
				video.responseCode = rootNode.elementText("Code");
				video.responseMessage = rootNode.elementText("Result");
				// Any code other than "0" is an error; lowering pageIndex makes the next load-more
				// ask for the same page again.
				if (!video.responseCode.trim().equals("0")) {
					if (video.pageIndex > 1) {
						video.pageIndex--;
					}
					video.pullDownView.finishLoadMore();
					video.showDialog(3);
					return;
				}
				Element resultNode = rootNode.element("Result");
				video.pageCount = Integer.parseInt(rootNode
						.elementText("PageCount"));
				
				// Each List element under Result becomes one row; fields missing from the XML are
				// stored as returned by elementText.
				for (Iterator i = resultNode.elementIterator("List"); i
						.hasNext();) {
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
					hashMap.put("HasVedio", listNode.elementText("HasVedio"));
					hashMap.put("Rank",listNode.elementText("Rank"));
					video.spots.add(hashMap);
				}
				// The adapter is rebuilt over the whole list, sized by the current row count.
				if (video.spots.size() > 0) {
					String therapies[] = new String[video.spots.size()];
					video.adapter = new ScenicVideoAdapter(video, (Activity) video.context, therapies);
					video.listView.setAdapter(video.adapter);
					video.pullDownView.setHasMore(true);
					video.pullDownView.showFooter();
					video.pullDownView.disableScrollOver();
					// This assumes ten rows per page: 23 rows leave 3, so the footer is hidden as
					// the last page; 20 rows keep it.
					if (video.spots.size() % 10 > 0) {
						video.pullDownView.hideFooter();
					}
					// This scrolls to the first row of the new page, for example row 20 for page
					// 3.
					video.listView.setSelection((video.pageIndex - 1) * 10);
					video.pullDownView.finishLoadMore();
				}
			}
		} catch (Exception ex) {
		}
		super.onPostExecute(result);
	}

	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	@Override
	protected final void onCancelled() {
		if (video.loadTask == this && video.pageIndex > 1) {
			video.pageIndex--;
			video.pullDownView.finishLoadMore();
		}
	}

	@Override
	protected final void onPreExecute() {
		// page=1时
		if (video.pageIndex == 1) {
			// Later pages rely on the pull-down footer instead of a blocking dialog.
			video.showDialog(0);
		}
		super.onPreExecute();
	}
}
