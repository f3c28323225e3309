/*
 * Fetches text through the GetSortDataList service with SortType 2 and shows it as HTML in the
 * login dialog's content view. Progress dialog 0 is shown before the work starts and removed after
 * it ends. The background step writes the result code, message and content into the activity's
 * fields, and onPostExecute reads the content from there.
 */
package com.tordalix.CDTravel;

import android.os.AsyncTask;
import android.text.Html;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

import net2.TravelSoapClient;

import org.dom4j.Element;

final class SortDataTask extends AsyncTask {
	private SortDataTask(DialogLoginActivity activity){
		this.activity = activity;
	}	

	/**
	 * The marker byte is ignored and only gives this constructor a distinct signature.
	 */
	SortDataTask(DialogLoginActivity activity, byte marker) {
		this(activity);
	}
	
    protected final void onPostExecute(Object obj) {
    	String resultStr = (String)obj;
    	// removeDialog is used instead of dismissDialog, so the next showDialog(0) builds a fresh
    	// dialog.
    	activity.removeDialog(0);
    	
    	// Only "true" updates the view; "str" comes back on a missing root, a non-zero Code or any
    	// exception.
    	if (resultStr.equals("true")) {
			activity.contentView.setText(Html.fromHtml(activity.content));
		}
    	super.onPostExecute(resultStr);
    };

    protected final void onPreExecute() {
        activity.showDialog(0);
    	super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadSortData();
	}

    private final String loadSortData(){
	    	HashMap map = new HashMap(); 
	    	map.put("SortType", "2");
	    	String rootStr = "";
	    	Element root = null;
			try {
				rootStr = TravelSoapClient.callService(activity.context, "GetSortDataList", map);
				System.out.println(rootStr);
				CommonUtils.doNothing();
				root = CommonUtils.parseXmlRoot(rootStr);
				if (root != null) {
					// The response Code is stored in resultCode and Result in resultMessage. A Code of
					// "0" means success.
					activity.resultCode = root.elementText("Code");				//返回状态（0为成功，其它为失败）
					activity.resultMessage = root.elementText("Result");
					
					if (activity.resultCode.trim().equals("0")) {
						root = root.element("Result");
						activity.content = root.elementText("Content");
						System.out.println(activity.content);
						return "true";
					}
				} 
			}catch (Exception e) {
				e.printStackTrace();
			}
	    	return "str";
	    }
	
    final DialogLoginActivity activity;
	
}
