/*
 * Submits an order for WapPlayDetail in the background and turns the reply into dialogs.
 * onPreExecute shows progress dialog 0, and doInBackground sends the XML from
 * WapPlayDetail.buildOrderXml to the Orders service. onPostExecute closes the progress dialog and
 * parses the reply. A Code of 0 fills owner.orderMap from the Result element and shows dialog 5,
 * any other code shows dialog 3, and an empty reply shows dialog 1.
 */
package com.tordalix.CDTravel.wapplay;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

import com.tordalix.CDTravel.Utils.CommonUtils;

import net2.TravelSoapClient;

final class WapPlayDetailOrderTask extends AsyncTask {

	final WapPlayDetail owner;

	private WapPlayDetailOrderTask(WapPlayDetail detail) {
		this.owner = detail;
	}

	WapPlayDetailOrderTask(WapPlayDetail detail, byte marker) {
		this(detail);
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return requestOrder();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String res = (String) result;
		// Dialog 0 is the progress dialog from onPreExecute; removing it also drops the activity's
		// cached instance.
		this.owner.removeDialog(0);
		try {
			if (res != null && !res.equals("")) {
				Element root = CommonUtils.parseXmlRoot(res);
				if (root != null) {
					this.owner.responseCode = root.elementText("Code");
					this.owner.message = root.elementText("Result");
					// The code is trimmed first, so a reply Code of " 0 " also counts as success;
					// message keeps the Result text for dialog 3.
					if (this.owner.responseCode.trim().equals("0")) {
						Element re = root.element("Result");
						this.owner.orderMap = new HashMap();
						this.owner.orderMap.put("OrdersId", re.elementText("OrdersId"));
						this.owner.orderMap.put("PaymentUrl", re.elementText("PaymentUrl"));
						this.owner.orderMap.put("Amount", re.elementText("Amount"));
						this.owner.orderMap.put("Postage", re.elementText("Postage"));
						this.owner.orderMap.put("TotalAmount", re.elementText("TotalAmount"));
						this.owner.orderMap.put("Message", re.elementText("Message"));
						// Removing before showing makes the activity build dialog 5 again, so it
						// reflects the new orderMap instead of a cached earlier instance.
						this.owner.removeDialog(5);
						this.owner.showDialog(5);
					} else {
						this.owner.removeDialog(3);
						this.owner.showDialog(3);
					}
				}
			} else {
				this.owner.showDialog(1);
			}
		} catch (Exception e) {
		}
		super.onPostExecute(res);
	}

	@Override
	protected final void onPreExecute() {
		this.owner.showDialog(0);
		super.onPreExecute();
	}

	/**
	 * 提交订单请求
	 * 
	 * @return 返回的xml文档
	 */
	private String requestOrder() {
		String xml = "";
		HashMap params = new HashMap();
		params.put("XmlContent", WapPlayDetail.buildOrderXml(owner));// 请求参数封装成xml
		System.out.println(WapPlayDetail.buildOrderXml(owner));
		try {
			xml = TravelSoapClient.callService(owner.context, "Orders", params);// 调用接口
			System.out.println(xml);
		} catch (Exception e) {
			// On any failure the empty string makes onPostExecute show dialog 1.
			xml = "";
		}
		return xml;
	}
}
