/*
 * Sends the trip built by TripHelp3 to the server's SetTrack service off the UI thread and acts on
 * the reply. onPreExecute shows dialog 7, doInBackground makes the call, and onPostExecute removes
 * dialog 7 before reading the Code and Result elements into help.resultCode and
 * help.dialogMessage. On Code "0" it either shows dialog 6 when help.userList has entries, or
 * clears the activity stack and opens MyTripMain.
 */
package com.tordalix.CDTravel.triphelp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.mytrip.MyTripMain;

import java.util.HashMap;

import net2.TravelSoapClient;

import org.dom4j.Element;

final class AddTripTask extends AsyncTask {
	final TripHelp3 help;

	private AddTripTask(final TripHelp3 help) {
		this.help = help;
	}

	AddTripTask(final TripHelp3 help, byte unused) {
		this(help);
	}

	/**
	 * 发送SetTrack请求
	 * 
	 * @return 返回结果的XML字符串
	 */
	private String requestAddTrip() {
		String retuString = "";
		HashMap<String, String> paraMap = new HashMap<String, String>();
		// Mobile carries the session's mobile alias and XmlData carries the XML returned by
		// help.buildXml().
		paraMap.put("Mobile", help.sysApplication.getUserSession(help.context).getMobileAlias());
		paraMap.put("XmlData", help.buildXml());
		System.out.println(help.buildXml());
		String logContent = "Mobile:"
				+ help.sysApplication.getUserSession(help.context).getMobileAlias() + ";xml:"
				+ help.buildXml();
		CommonUtils.doNothing();
		try {
			retuString = TravelSoapClient.callService(help.context, "SetTrack", paraMap);
			CommonUtils.doNothing();
		} catch (Exception ex) {
			// A failed call is only printed, so onPostExecute receives the initial empty string
			// rather than null.
			ex.printStackTrace();
		}
		return retuString;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestAddTrip();
	}

	@Override
	protected void onPostExecute(Object result) {
		String addTripResult = (String) result;
		
		Element element = null;
		
		help.removeDialog(7);
		try {
			element = CommonUtils.parseXmlRoot(addTripResult);
			if(element!=null){
				help.resultCode = element.elementText("Code");
				help.dialogMessage = element.elementText("Result");
				// Code "0" is success and "98" is passed over silently; any other code shows
				// dialog 4 with the server's Result text held in help.dialogMessage.
				if(help.resultCode.trim().equals("0")){//返回成功
					Toast.makeText(help.context, "加入行程成功", 1000).show();
					
					// Returning here leaves the screen open behind dialog 6 while help.userList
					// still has entries; only an empty list goes straight on to MyTripMain.
					if(help.userList.size()>0){
						help.showDialog(6);
						return;
					}else{
						ActivityStack.getInstance();
						ActivityStack.finishAll();
						CommonUtils.startActivityWithExtras(help.context, null, MyTripMain.class);
					}
				}else{
					if(!help.resultCode.trim().equals("98")){
						help.showDialog(4);
					}
				}
			}else{
				// With no parsed root element there is no server message, so a fixed error string
				// from resources is shown instead.
				help.dialogMessage = help.getString(R.string.log_3gerror);
				help.showDialog(4);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		help.showDialog(7);
		super.onPreExecute();
	}
}
