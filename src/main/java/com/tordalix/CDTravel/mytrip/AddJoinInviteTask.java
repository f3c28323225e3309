/*
 * Sends a trip invitation to the travel SOAP service off the UI thread and turns the XML reply
 * into a dialog. onPreExecute shows dialog 0, doInBackground posts the activity's track XML to the
 * Invite operation, and onPostExecute removes dialog 0 and copies the reply's Code and Result into
 * the activity's responseCode and dialogMessage fields.
 */
package com.tordalix.CDTravel.mytrip;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

import java.util.HashMap;

import org.dom4j.Element;

final class AddJoinInviteTask extends AsyncTask {
	
	final AddJoinActivity activity;
	
	AddJoinInviteTask(final AddJoinActivity addJoinActivity) {
		super();
		activity = addJoinActivity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return sendInviteRequest();
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		String response = (String) result;
		activity.removeDialog(0);

		try {
			Element root = CommonUtils.parseXmlRoot(response);
			if (root != null) {
				activity.responseCode = root.elementText("Code");
				activity.dialogMessage = root.elementText("Result");
				// A Code of "0" shows dialog 6 and a short toast, "98" shows nothing more, and any
				// other code, such as "1", shows dialog 4.
				if (activity.responseCode.trim().equals("0")) {
					activity.showDialog(6);
					Toast.makeText(activity.context, "加入行程成功", 1000).show();

				}else if(!activity.responseCode.trim().equals("98")){
					activity.showDialog(4);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(response);
	}

	@Override
	protected final void onPreExecute() {
		activity.showDialog(0);
		super.onPreExecute();
	}
	
	private String sendInviteRequest() {
		HashMap params = new HashMap();
		params.put("XmlData", activity.buildTrackXml());
		// Stays empty if the call throws, so onPostExecute receives an empty string rather than
		// null.
		String result = "";
		try {
			result = TravelSoapClient.callService(activity.context, "Invite", params);
			CommonUtils.doNothing();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
