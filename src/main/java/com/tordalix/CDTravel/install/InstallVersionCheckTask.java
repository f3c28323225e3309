/*
 * Fetches the latest version information for the InstallVersion screen using the same ChkVersion
 * request as CheckVersionTask: the installed version name and AppType "1". Dialog 3 is shown in
 * onPreExecute and removed in onPostExecute. On a Code of "0" the reply's Version and DownloadUrl
 * go into installVersion.versionInfo and the version is shown in versionView. Exceptions from the
 * call or the parsing are swallowed, so the screen keeps its previous content.
 */
package com.tordalix.CDTravel.install;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import net2.TravelSoapClient;

import org.dom4j.Element;

import com.tordalix.CDTravel.Utils.CommonUtils;

public final class InstallVersionCheckTask extends AsyncTask {
	final InstallVersion installVersion;

	public InstallVersionCheckTask(final InstallVersion version) {
		installVersion = version;
	}

	private String fetchVersionInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			PackageManager pm = installVersion.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(installVersion.context.getApplicationContext().getPackageName(), 0);
			// If the lookup fails, appVersion keeps its previous value and that value is sent.
			installVersion.appVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		params.put("Version", installVersion.appVersion);
		params.put("AppType", "1");
		// Remains "" when the call throws; parsing that reply then fails inside the caught block.
		String result = "";
		try {
			result = TravelSoapClient.callService(installVersion.context, "ChkVersion", params);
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
		// Removed before parsing so the progress dialog closes whatever the reply holds.
		installVersion.removeDialog(3);		
		Element root;
		try {
			root = CommonUtils.parseXmlRoot(response);
			if (root != null) {
				installVersion.resultCode = root.elementText("Code");
				installVersion.resultMessage = root.elementText("Result");
				// 如果返回码不为0,不需要执行更新
        		if (installVersion.resultCode.equals("0")) {
        			// root now points at the Result child; if it is missing, dom4j's element
        			// returns null and the next line throws into the catch, leaving versionInfo
        			// unchanged.
        			root = root.element("Result");
		        	installVersion.versionInfo.put("Version", root.elementText("Version"));
		        	installVersion.versionInfo.put("DownloadUrl", root.elementText("DownloadUrl"));
		        	// Only Version is displayed; DownloadUrl is just stored in versionInfo.
		        	installVersion.versionView.setText((CharSequence) installVersion.versionInfo.get("Version"));
        		}
			}
		} catch (Exception e) {}
	}

	@Override
	protected final void onPreExecute() {
		installVersion.showDialog(3);
		super.onPreExecute();
	}
}
