/*
 * Loads one page of the category list. doInBackground calls the GetSortList SOAP service with the
 * current page and returns the raw XML text, or an empty string if the call throws. onPostExecute
 * then runs on the UI thread: it removes progress dialog 0, parses the reply and shows alert
 * dialog 3 for a non-zero Code. Otherwise it toggles the More footer from PageCount, appends rows
 * to allItems and root rows to topItems, and sets a new adapter.
 */
package com.tordalix.CDTravel.recommend;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * 加载并显示 旅游介绍列表
 */
final class RecmdMainTask extends AsyncTask {
	final RecmdMain owner;

	private String loadSortList() {
		HashMap parameters = new HashMap();
		parameters.put("PageIndex", String.valueOf(owner.page));

		// If the service call throws, this empty string is what reaches onPostExecute.
		String wsResult = "";
		try {
			// 加载分类列表数据
			wsResult = TravelSoapClient.callService(owner.context, "GetSortList", parameters);
			System.out.println(wsResult);

			CommonUtils.doNothing();
		} catch (Exception e) {
			owner.success = false;
			e.printStackTrace();
		}
		return wsResult;
	}

	RecmdMainTask(RecmdMain outer) {
		owner = outer;
	}

	/**
	 * 子线程加载分类的信息
	 */
	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams) {
		return loadSortList();
	}

	/**
	 * 根据加载到的数据刷新本页面的界面
	 */
	@Override
	protected final void onPostExecute(Object result) {
		final String str = (String) result;

		owner.removeDialog(0);

		try {
			Element root = CommonUtils.parseXmlRoot(str);
			if (root != null) {
				owner.resultCode = root.elementText("Code");
				owner.resultMessage = root.elementText("Result");

				// For example, a Code of " 0 " passes after trimming, while "1" shows the alert
				// with resultMessage and adds no rows.
				if (!owner.resultCode.trim().equals("0")) {
					owner.showDialog(3);
					return;
				}

				Element resultElement = root.element("Result");

				owner.pageCount = Integer.parseInt((String) resultElement
						.elementText("PageCount"));
				// With a pageCount of 3, pages 1 and 2 show More and page 3 hides it; with a
				// pageCount of 1, More stays hidden.
				if (owner.pageCount > 1 && owner.page < owner.pageCount) {
					owner.moreButton.setVisibility(View.VISIBLE);
				} else {
					owner.moreButton.setVisibility(View.GONE);
				}

				// Each List element is one category row, holding its Id, Name, parent PId and
				// IsLast flag.
				Iterator itera = (Iterator) resultElement.elementIterator("List");
				while (itera.hasNext()) {
					Element e = (Element) itera.next();
					HashMap info = new HashMap();

					info.put("Id", e.elementText("Id"));

					info.put("Name", e.elementText("Name"));

					info.put("PId", e.elementText("PId"));
					info.put("IsLast", e.elementText("IsLast"));

					if (((String) info.get("PId")).equals("0")) {
						owner.topItems.add(info);
					}
					owner.allItems.add(info);
				}

				// The adapter is rebuilt only when at least one row has been loaded, counting rows
				// from earlier pages.
				if (owner.allItems.size() > 0) {
					String[] stack = new String[owner.topItems.size()];
					owner.adapter = new RecmdMainAdapter(owner, (Activity) owner.context, stack);
					owner.listView.setAdapter(owner.adapter);
					// Scrolls to row (page - 1) * 10, e.g. row 10 on page 2.
					owner.listView.setSelection((owner.page - 1) * 10);
				}
			}
		} catch (Exception e) {
			// A missing Code, Result or PageCount, or a non-numeric PageCount, lands here before
			// any row is added; the progress dialog has already been removed.
			e.printStackTrace();
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		owner.showDialog(0);
		super.onPreExecute();
	}

}
