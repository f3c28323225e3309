/*
 * Loads one page of search results for Feedback and shows it. onPreExecute opens progress dialog
 * 0, and doInBackground picks a background bitmap by category and calls the service named by the
 * params' method. onPostExecute closes the dialog, parses the XML reply, appends each List entry
 * to feedback.results and rebuilds the adapter. A reply Code other than "0" opens error dialog 3
 * instead, and More stays visible only while pages remain.
 */
package com.tordalix.CDTravel.feedback;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;

import net2.TravelSoapClient;

import org.dom4j.Element;

/**
 * 异步加载数据
 */
final class QueryTask extends AsyncTask {

	final Feedback feedback;

	QueryTask(Feedback scenicMain) {
		super();

		this.feedback = scenicMain;
	}

	/**
	 * 异步在后台加载数据
	 */
	@Override
	protected final Object doInBackground(Object... arg0) {
		// Loads result data.
		return loadData();
	}

	/**
	 * 在UI上显示数据，隐藏“努力加载...”提示
	 */
	@Override
	protected final void onPostExecute(Object arg0) {

		// Update UI.
		String resultXml = (String) arg0;

		// The dialog is removed before parsing, so it closes on every outcome, including a failed
		// call.
		feedback.removeDialog(0); // 消除当前的这个“正在加载”

		// 获取场景具体信息
		Element root = null;
		try {
			// 解析最高级父节点
			root = CommonUtils.parseXmlRoot(resultXml);
			if (root != null) {
				// 获取错误号，和错误信息
				feedback.resultCode = root.elementText("Code");
				feedback.resultMessage = root.elementText("Result");
				// A non-zero Code stops here, before pageCount or results change.
				if (!feedback.resultCode.trim().equals("0")) {
					feedback.showDialog(3); // 显示错误的对话框信息
					return;
				}
				// 获取数据的结果
				Element resultElement = root.element("Result");
				// PageCount must be an integer. A failed parse lands in the catch below and leaves
				// results as they were.
				feedback.pageCount = Integer.parseInt(root.elementText("PageCount")); // 获取页数

				// With 3 pages, More shows on pages 1 and 2 and hides on page 3, since 3 < 3 is
				// false.
				if (feedback.pageCount > 1 && feedback.pageIndex < feedback.pageCount) { // 还有下一页，显示“更多”
					feedback.moreButton.setVisibility(View.VISIBLE);
				} else { // 当前就一页数据 ，或者当前页是最后一页了，隐藏“更多”
					feedback.moreButton.setVisibility(View.GONE);
				}
				// 列表，子节点集合，以三级节点“List”的形式
				Iterator elementIterator = resultElement.elementIterator("List");
				// 对数据进行遍历
				while (elementIterator.hasNext()) {
					// 获取每一个子节点
					Element subElement = (Element) elementIterator.next();
					// 创建临时映射
					HashMap item = new HashMap();
					// 编号
					item.put("Id", subElement.elementText("Id"));
					// 名称
					item.put("Name", subElement.elementText("Name"));
					// 类型
					item.put("Type", subElement.elementText("Type"));
					// 纬度
					item.put("Latitude", subElement.elementText("Latitude"));
					// 经度
					item.put("Longitude", subElement.elementText("Longitude"));
					// 距离
					item.put("Distance", subElement.elementText("Distance"));
					// 图片
					item.put("Pic", subElement.elementText("Pic"));
					// 等级
					item.put("Grade", subElement.elementText("Grade"));
					// 评论
					item.put("CommentNum", subElement.elementText("CommentNum"));
					// 把数据保存到队列里面
					feedback.results.add(item);
				}

				// 当前的搜索的场景：这一类型的场景的数据
				if (feedback.results.size() > 0) { // 有数据则刷新列表
					// The String array only sets the adapter's starting size, because
					// FeedbackAdapter counts and draws from results.
					Object[] objects = new String[feedback.results.size()];
					// Setting a fresh adapter returns the list to the top, so the next step jumps
					// to the newest page's first row, assuming 10 rows per page. Page 3 gives (3 -
					// 1) * 10 = 20.
					feedback.adapter = new FeedbackAdapter(feedback, (Activity) feedback.context, (String[]) objects);
					// 适配器，数据层和UI层的简单链接
					feedback.listView.setAdapter(feedback.adapter);
					// 从指定的item的开始，显示数据
					feedback.listView.setSelection((feedback.pageIndex - 1) * 10);
				} else { // 没有数据
					// 隐藏
					feedback.moreButton.setVisibility(View.GONE);
				}
			}
		} catch (Exception err) {
			// 异常信息的打印
			err.printStackTrace();
		}

		super.onPostExecute(arg0);
	}

	/**
	 * 显示“努力加载”提示
	 */
	@Override
	protected final void onPreExecute() {
		/* Gets ready. */
		feedback.showDialog(0);
		super.onPreExecute();
	}

	/**
	 * 发起服务请求，获取指定类型供应商的数据，分页加载
	 * 
	 * @return 返回数据，XML格式字符串
	 */
	private String loadData() {

		// 对各个场景，进行不同的背景的显示
		Drawable backDrawable = null;
		// params must contain name, and its category value picks the drawable whose bitmap the
		// adapter hands to ImageLoader for every row.
		String nameStr = (String) feedback.params.get("name");
		if (nameStr.equals("SAreaName")) { // 场景
			backDrawable = feedback.getResources().getDrawable(R.drawable.scenic_img_bg);
		} else if (nameStr.equals("HotelName")) { // 住宿
			backDrawable = feedback.getResources().getDrawable(R.drawable.hotel_img_bg);
		} else if (nameStr.equals("ShopName")) { // 购物
			backDrawable = feedback.getResources().getDrawable(R.drawable.shop_img_bg);
		} else if (nameStr.equals("HallName")) { // 餐厅
			backDrawable = feedback.getResources().getDrawable(R.drawable.hall_img_bg);
		}

		// The chosen drawable resource has to be a bitmap for this cast to hold.
		BitmapDrawable bd = (BitmapDrawable) backDrawable;
		feedback.bitmap = bd.getBitmap();

		// 初始化各种参数
		HashMap paramMap = new HashMap();
		// 纬度，经度，Distance=距离，搜索场景类型
		paramMap.put("Lat", Double.toString(feedback.locationInfo.getLatitude()));
		paramMap.put("Lng", Double.toString(feedback.locationInfo.getLongitude()));
		// Sends -1 when no radius was chosen and 5 after the near button.
		paramMap.put("Distance", Integer.toString(feedback.distance));
		// A non-empty Rank names an extra parameter sent with -1, for example HotelRank=-1.
		if (feedback.params.get("Rank") != null && !"".equals(feedback.params.get("Rank"))) {
			// 级别
			paramMap.put((String) feedback.params.get("Rank"), "-1");
		}
		// The keyword goes under the category's own key, for example SAreaName for scenic areas.
		paramMap.put(nameStr, feedback.keyword);
		paramMap.put("AddrCode", feedback.areaSelection.getValue());
		paramMap.put("PageIndex", String.valueOf(feedback.pageIndex));

		// 调用服务获取结果
		String result = "";
		// Any exception from the call is swallowed, and the empty result string is returned
		// instead.
		try {
			String methodName = (String) feedback.params.get("method"); // 请求方法，也就是，调用服务器的哪一个服务
			result = TravelSoapClient.callService(feedback.context, methodName, paramMap);
			CommonUtils.doNothing();
		} catch (Exception err) {

		}

		return result;
	}
}
