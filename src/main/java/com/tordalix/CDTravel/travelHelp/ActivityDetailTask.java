/*
 * Loads one activity's details off the UI thread and shows them on a TravelActivityDetail screen.
 * onPreExecute opens progress dialog 0. doInBackground calls the GetActivity SOAP service and
 * copies the reply's fields into the screen's extras map. onPostExecute then removes the dialog
 * and either fills the text views or opens dialog 3. The task and screen share state only through
 * the screen's fields code, result, extras, succeeded and localVersion.
 */
package com.tordalix.CDTravel.travelHelp;

import android.os.AsyncTask;

import com.tordalix.CDTravel.Carousel;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

import org.dom4j.Element;

import net2.TravelSoapClient;

final class ActivityDetailTask extends AsyncTask<Object, Object, Object>{
	ActivityDetailTask(TravelActivityDetail activityDetail)
	{
		super();
		detail = activityDetail;
	}

	ActivityDetailTask(TravelActivityDetail activityDetail, byte ignored)
	{
		this(activityDetail);
	}

	final TravelActivityDetail detail;

	private String loadDetail() {
		// The version is reset to "-1" on each load and sent as Version, so a request never
		// carries a value left from an earlier run.
		detail.localVersion = "-1";
		String result = "";
		// 服务调用参数
		HashMap<String, String> mapRequest = new HashMap<String, String>();
		mapRequest.put("Version", detail.localVersion);
		mapRequest.put("Id", (String) detail.detailMap.get("Id"));
		try {
			// 服务调用
			result = TravelSoapClient.callService(detail.context,
					"GetActivity", mapRequest);
			CommonUtils.doNothing();
			System.out.println(result);

			Element root = null;
			try {
				root = CommonUtils.parseXmlRoot(result);
				if (root != null) {
					detail.code = root.elementText("Code");
					detail.result = root.elementText("Result");
					// Only code "0" fills extras. An exception while reading the Result element,
					// such as a missing Biz child, is swallowed and leaves the later keys unset.
					if (detail.code.trim().equals("0")) {
						try {
							Element tmp = root.element("Result");
							detail.extras.put("StartUtc", tmp.elementText("StartUtc"));
							detail.extras.put("EndUtc", tmp.elementText("EndUtc"));
							detail.extras.put("Description", tmp.elementText("Description"));
							detail.extras.put("Fee", tmp.elementText("Fee"));
							detail.extras.put("BizName", tmp.element("Biz").elementText("BizName"));
						} catch (Exception ex) {
						}
					} else if (detail.code.trim().equals("98")) {
						// 代码为98时不读取详情
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			detail.succeeded = false;
			ex.printStackTrace();
		}
		// This line runs on success and after either caught failure, so the helper is closed once
		// per run.
		detail.favoriteHelper.close();
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadDetail();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String value = (String)result;
		detail.removeDialog(0);
		if (detail.code.trim().equals("0")|| detail.code.trim().equals("98")) {
			new Carousel();
			detail.startTimeView.setText("　　"+(String)detail.extras.get("StartUtc"));
			detail.endTimeView.setText("　　"+(String)detail.extras.get("EndUtc"));
			detail.contentView.setText("　　"+(String)detail.extras.get("Description"));
			if (detail.extras.get("Fee") == null || ((String)detail.extras.get("Fee")).equals(""))
			{
				detail.feeView.setText("　　免费");
			}
			else 
				detail.feeView.setText("　　￥"+(String)detail.extras.get("Fee"));
			detail.addressView.setText("　　"+(String)detail.extras.get("BizName"));
		} else {
			detail.showDialog(3);
		}
		super.onPostExecute(value);
	}

	@Override
	protected final void onPreExecute() {
		detail.showDialog(0);
		super.onPreExecute();
	}
}
