/*
 * Loads one travel-introduction detail and shows it. doInBackground calls the GetSortDataList SOAP
 * service, parses the XML reply, stores its fields and picture URLs into the owning RecmdDataList,
 * and returns the string "true" or "false". onPreExecute shows progress dialog 0 before the call.
 * onPostExecute removes that dialog, then either fills the title, content and image views or shows
 * alert dialog 3.
 */
package com.tordalix.CDTravel.recommend;

import android.os.AsyncTask;
import android.text.Html;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;
import app.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * 加载并显示 旅游介绍详情
 */
final class RecmdDataListTask extends AsyncTask {
	final RecmdDataList owner;

	/**
	 * 加载介绍详细信息
	 */
	private String loadDetail() {
		HashMap parameters = new HashMap();
		// The request sends only SortType with the fixed value "1".
		parameters.put("SortType", "1");

		String wsResult = "";
		try {
			wsResult = TravelSoapClient.callService(owner.context,
					"GetSortDataList", parameters);
			System.out.println(wsResult);

			CommonUtils.doNothing();
			Element root = CommonUtils.parseXmlRoot(wsResult);
			if (root != null) {
				owner.resultCode = root.elementText("Code");
				owner.resultMessage = root.elementText("Result");
				// Only a Code of "0", after trimming spaces, counts as success; any other code or
				// a null root falls through to return "false".
				if (owner.resultCode.trim().equals("0")) {
					Element result = root.element("Result");
					owner.detailMap.put("Id", result.elementText("Id"));

					owner.detailMap.put("Name", result.elementText("Name"));
					System.out.println("name:" + result.elementText("Name"));
					System.out.println("name:" + result.elementText("Id"));

					owner.detailMap
							.put("Content", result.elementText("Content"));

					owner.detailMap.put("SortType", result
							.elementText("SortType"));

					Element pics = result.element("Pics");
					// Each Pic child's text is one image URL, appended in document order.
					Iterator itera = pics.elementIterator("Pic");
					while (itera.hasNext()) {
						Element e = (Element) itera.next();
						owner.imageUrls.add(e.getText());
					}

					return "true";
				}
			}
		} catch (Exception e) {
			// Any exception, including a missing Result or Pics element, ends here and the method
			// returns "false".
			owner.success = false;
			e.printStackTrace();
		}
		return "false";
	}

	RecmdDataListTask(RecmdDataList outer) {
		owner = outer;
	}

	/**
	 * 子线程加载分类的信息
	 */
	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams) {
		return loadDetail();
	}

	/**
	 * 根据加载到的数据刷新本页面的界面
	 */
	@Override
	protected final void onPostExecute(Object result) {
		final String str = (String) result;

		// The progress dialog is removed before either branch, so it is gone whether the load
		// succeeded or not.
		owner.removeDialog(0);

		if (str.equals("true")) {
			owner.titleView.setText((String)owner.detailMap.get("Name"));
			// Two full-width spaces are prepended to the Content text, and the result is parsed as
			// HTML before display.
			owner.contentView.setText(Html.fromHtml("　　"+(String)owner.detailMap.get("Content")));
			
			if (owner.imageUrls.size() > 0) {
				System.out.println((String) owner.imageUrls.get(0));
				// Only the first URL is shown in the image view; the click listener added next
				// hands the full list to the image viewer.
				ImageLoader.display((String) owner.imageUrls.get(0), owner.imageView, null, Integer.valueOf(0));
				owner.imageView
						.setOnClickListener(new DetailImageClickListener(this));
			}
		} else {
			owner.showDialog(3);
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		owner.showDialog(0);
		super.onPreExecute();
	}

}
