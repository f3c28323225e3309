/*
 * Sends the current user's agree or decline answer for one trip to the server off the main thread,
 * then reports the reply through dialogs on the MyTripDetail1 screen. onPreExecute shows dialog 0
 * as a wait box, and doInBackground calls the SetJoinTrace service. onPostExecute removes dialog 0
 * and stores the reply's Code and Result on the screen. It then shows dialog 4 when Code is 0 and
 * dialog 3 for any other code.
 */
package com.tordalix.CDTravel.mytrip;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import net2.TravelSoapClient;

// 同意/不同意加入行程 参数：双方id
public final class JoinTraceTask extends AsyncTask {
	final MyTripDetail1 detail;

	public JoinTraceTask(MyTripDetail1 ajact) {
		this.detail = ajact;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return requestJoinTrace();
	}

	/* 请求服务器端数据 */
	private String requestJoinTrace() {
		HashMap map = new HashMap();
		map.put("UserId", detail.sysApplication.getUserSession(detail.context).getUserId());
		map.put("TrackId", this.detail.traceBean.getId());
		// joinType is read here on the background thread, so the detail screen must set it before
		// execute is called.
		map.put("IsAgree", this.detail.joinType);

		String xmlText = "";

		try {
			xmlText = TravelSoapClient.callService(detail.context, "SetJoinTrace",
					map);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xmlText;
	}

	protected void onPreExecute() {
		// 开始显示等待
		detail.showDialog(0);
		super.onPreExecute();
	}

	protected void onPostExecute(Object result) {

		String xmlText = (String) result;

		// 取消等待
		detail.removeDialog(0);

		Element rootElement = null;
		try {
			rootElement = CommonUtils.parseXmlRoot(xmlText);
			if (rootElement != null) {
				detail.resultCode = rootElement.elementText("Code");
				detail.dialogMessage = rootElement.elementText("Result");
				// 如果返回值不对，弹出alter框提示用户
				if (detail.resultCode.trim().equals("0")) {
					detail.showDialog(4);// 弹出alter框
				} else {
					detail.showDialog(3);// 弹出alter框
				}

			} else {
				// When parsing gives no root element, the screen's network-error string becomes
				// the message shown by dialog 3.
				detail.dialogMessage = detail.getString(R.string.log_3gerror);
				detail.showDialog(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
