/*
 * Asks the ChkVersion service whether the installed app version is current, and opens the
 * InstallVersion screen when the server reports a different one. onPreExecute shows InstallMain's
 * dialog 3, doInBackground makes the call off the UI thread, and onPostExecute removes dialog 3
 * and acts on the reply. The task reads and writes InstallMain's appVersion, resultCode and
 * resultMessage fields. Any exception while calling or parsing is swallowed, so a failed check
 * ends quietly.
 */
package com.tordalix.CDTravel.install;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net2.TravelSoapClient;

import org.dom4j.Element;

import com.tordalix.CDTravel.Utils.CommonUtils;

public final class CheckVersionTask extends AsyncTask {	
	final InstallMain installMain;

	public CheckVersionTask(final InstallMain main) {
		installMain = main;
	}

	private String fetchVersionInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			PackageManager pm = installMain.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(installMain.context.getApplicationContext().getPackageName(), 0);
			// If the package lookup fails, appVersion keeps its previous value and that value is
			// sent.
			installMain.appVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		params.put("Version", installMain.appVersion);
		params.put("AppType", "1");
		// Stays "" when the service call throws, and onPostExecute then parses that empty reply.
		String result = "";
		try {
			result = TravelSoapClient.callService(installMain.context, "ChkVersion", params);
			System.out.println(result);
			CommonUtils.doNothing();
		} catch (Exception e) {}
		return result;
	}

	@Override
	protected final Object doInBackground(final Object[] args) {
		return fetchVersionInfo();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		String response = (String) result;
		// Dismisses the progress dialog opened in onPreExecute before parsing, so it goes away
		// even when the reply cannot be used.
		installMain.removeDialog(3);
		Element root;
		
		try {
			root = CommonUtils.parseXmlRoot(response);
			if (root != null) {
				installMain.resultCode = root.elementText("Code");
				installMain.resultMessage = root.elementText("Result");
		        // A missing Code element leaves resultCode null, and the NullPointerException here
		        // is caught below, so nothing is shown.
		        if (installMain.resultCode.equals("0")) {
		        	root = root.element("Result");
		        	Map<String, String> result2=new HashMap<String, String>();
		        	result2.put("Version", root.elementText("Version"));
		        	result2.put("DownloadUrl", root.elementText("DownloadUrl"));
		        	// Plain string inequality, so any difference starts the update screen, e.g.
		        	// server "2.1" against installed "2.0".
		        	if(!result2.get("Version").equals(installMain.appVersion)){
			        	Bundle bundle = new Bundle();
						// The cast is needed because putSerializable takes a Serializable; result2
						// is built as a HashMap, so it holds.
						bundle.putSerializable("map", (HashMap<String, String>)result2);
			        	CommonUtils.startActivityWithExtras(installMain.context, bundle,InstallVersion.class);	
		        	}else{
		        		Toast.makeText(installMain.context, "已经是最新版本", 2000).show();
		        	}
		        } else {
	        		// A non-zero code shows the same "already the latest version" toast as a
	        		// matching version.
	        		Toast.makeText(installMain.context, "已经是最新版本", 2000).show();
	        	}
			}
		} catch (Exception e) {}
	}

	@Override
	protected final void onPreExecute() {
		installMain.showDialog(3);
		super.onPreExecute();
	}
}
