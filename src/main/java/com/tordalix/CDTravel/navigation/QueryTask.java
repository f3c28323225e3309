/*
 * Runs one list query off the main thread. onPreExecute shows the loading dialog, and
 * doInBackground builds the request from NavigationMain's filter fields and calls the service
 * through TravelSoapClient. onPostExecute parses the XML reply into row maps, appends them to
 * items and rebuilds the adapter. A thrown call shows the network error alert, and a nonzero Code
 * shows the service's own message.
 */
package com.tordalix.CDTravel.navigation;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * 线程处理
 */
final class QueryTask extends AsyncTask<Object, Void, Object> {
	
	final NavigationMain main;
	
	/**
	 * Checked first in onPostExecute, where a non-null value skips XML parsing entirely.
	 */
	private Exception error;
	
	QueryTask(NavigationMain m) {
		main = m;
	}
	
	/**
	 * 获取数据
	 */
	private String fetchData(){
		String name = (String)main.params.get("name");
		Drawable dw = null;
		// The default row picture is chosen by the category's keyword field name and handed to the
		// adapter through main.bgBitmap.
		if(name.equals("SAreaName")){
			dw = main.getResources().getDrawable(R.drawable.scenic_img_bg);
		}else if(name.equals("HotelName")){
			dw = main.getResources().getDrawable(R.drawable.hotel_img_bg);
		}else if(name.equals("ShopName")){
			dw = main.getResources().getDrawable(R.drawable.shop_img_bg);
		}else if(name.equals("HallName")){
			dw = main.getResources().getDrawable(R.drawable.hall_img_bg);
		}

		// 获取默认图
		BitmapDrawable bd = (BitmapDrawable) dw;
		main.bgBitmap = bd.getBitmap();

		String result = "";
		HashMap params = new HashMap();
		// 经纬度
		params.put("Lat", Double.toString(main.location.getLatitude()));
		params.put("Lng", Double.toString(main.location.getLongitude()));
		// 标题
		params.put(name, main.keyword);
		// 当地区主键为RANK时
		if(((String)main.params.get("Rank")!=null)
					&&(!"".equals(main.params.get("Rank")))){
			// When the category has a rank field, it is always sent with the value -1.
			params.put((String)main.params.get("Rank"), "-1");
		}
		// 地区代码
		params.put("AddrCode", main.selectedArea.getValue());
		// 页码
		params.put("PageIndex", String.valueOf(main.pageIndex));
		// 距离
		params.put("Distance", Integer.toString(main.distance));
		// 业务类型
		try {
			// OrderType falls back to 1 when the chosen option has no value or reading it throws.
			if (main.orderType.getValue() == null) {
				params.put("OrderType", "1");
			} else {
				params.put("OrderType", main.orderType.getValue());
			}

		} catch (Exception ex) {
			params.put("OrderType", "1");
		}
		// Any service failure is kept and reported to the user instead of parsing a result.
		try {
			// /调用WS服务
			result = TravelSoapClient.callService(main.context, (String) main.params.get("method"), 
					params);
			CommonUtils.doNothing();
		} catch (Exception ex) {
			ex.printStackTrace();
			error = ex;
			result = null;
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchData();
	}

	@Override
	protected void onPostExecute(Object result) {
		String resultString = (String) result;
		// The loading dialog is removed rather than dismissed, so the next query creates it again.
		main.removeDialog(0);
		if (error != null) {
			main.resultMessage = main.getString(R.string.log_3gerror);
			main.showDialog(3);
			return;
		}
		Element root;
		try {
			root = CommonUtils.parseXmlRoot(resultString);
			if (root != null) {
				main.resultCode = root.elementText("Code");
				main.resultMessage = root.elementText("Result");
				// Any Code other than 0 shows the Result text as the alert and leaves items
				// unchanged.
				if (!main.resultCode.trim().equals("0")) {
					 main.showDialog(3);
					 return;
				}
				// 获取内容
				Element infoElement = root.element("Result");
				// 总页数
				main.pageCount = Integer.parseInt(root.elementText("PageCount"));
				// 判断是否隐藏查看更多按钮
				if (main.pageCount > 1 && main.pageIndex < main.pageCount) {
					main.moreButton.setVisibility(View.VISIBLE);
				} else {
					main.moreButton.setVisibility(View.GONE);
				}
				// 获取Result结点内所有Item
				for (Iterator it = infoElement.elementIterator("List"); it
						.hasNext();) {
					Element infoItem = (Element) it.next();
					HashMap itemMap = new HashMap();
					itemMap.put("Id", infoItem.elementText("Id"));
					itemMap.put("Name", infoItem.elementText("Name"));
					itemMap.put("Type", infoItem.elementText("Type"));
					itemMap.put("Latitude", infoItem.elementText("Latitude"));
					itemMap.put("Longitude", infoItem.elementText("Longitude"));
					itemMap.put("Distance", infoItem.elementText("Distance"));
					itemMap.put("Pic", infoItem.elementText("Pic"));
					itemMap.put("Grade", infoItem.elementText("Grade"));
					itemMap.put("CommentNum", infoItem.elementText("CommentNum"));
					main.items.add(itemMap);
				}
				if (main.items.size() > 0) {
					// ArrayList兼容 SimpleAdapter用法
					String[] from = new String[main.items.size()];

					// A new adapter is set after each page, and its array only matches items'
					// size. The list then scrolls to the first row of the current page at 10 rows
					// per page, so page 3 jumps to row 20.
					main.adapter = new NavigationAdapter(main, (Activity) main.context,
							from);
					main.listView.setAdapter(main.adapter);
					main.listView
							.setSelection((main.pageIndex - 1) * 10);
				} else {
					// 隐藏查看更多
					main.moreButton.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			// Bad XML or a missing PageCount only prints the trace, and rows added before the
			// failure stay in items.
			ex.printStackTrace();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		main.showDialog(0);
		super.onPreExecute();
	}
	
	
}
