/*
 * Loads one page of trip suggestions for TripHelpMain from the Assistant service and appends it to
 * main.trips. main.requestXml and main.pageIndex choose the query and the page. Only page 1 shows
 * and removes dialog 0; later pages rely on the pull-down view's footer. An empty reply or a
 * non-zero Code steps pageIndex back so the same page is requested again, and onCancelled does the
 * same when the current task is cancelled.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;

import net2.TravelSoapClient;

import org.dom4j.Element;

final class LoadAssistantTask extends AsyncTask {
	
	final TripHelpMain main;
	
	private LoadAssistantTask(final TripHelpMain main) {
		this.main = main;
	}

	LoadAssistantTask(final TripHelpMain main, byte unused) {
		this(main);
	}

	/**
	 * 向服务器发送Assistant请求，并返回结果字符串。
	 * 
	 * @return 服务器返回的XML字符串
	 */
	private String requestAssistant() {
		// Left empty when the call throws, which onPostExecute treats as a network error.
		String assistantResult = "";
		
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("XmlContent", main.requestXml);
		paramMap.put("PageIndex", String.valueOf(main.pageIndex));
		
		try {
			assistantResult = TravelSoapClient.callService(main.context, "Assistant", paramMap);
			
			System.out.println(assistantResult);
			
			CommonUtils.doNothing();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return assistantResult;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return requestAssistant();
	}

	@Override
	protected void onPostExecute(Object result) {
		String assistantResult = (String) result;
		
		// Only page 1 put up dialog 0 in onPreExecute, so only page 1 removes it here.
		if(main.pageIndex==1){
			main.removeDialog(0);
		}
		
		// An empty reply means the call failed. Page 1 keeps pageIndex at 1, while a failed page 3
		// sets it back to 2, the last page actually shown.
		if (assistantResult == null || assistantResult.length() == 0) {
			if (main.pageIndex > 1) {
				main.pageIndex--;
			}
			main.alertMessage = main.getString(R.string.log_3gerror);
			main.pullDownView.finishLoadMore();
			main.pullDownView.onRefreshComplete();
			main.showDialog(3);
			return;
		}
		
		Element rootElement = null;
		Element resultElement = null;
		
		try {
			rootElement = CommonUtils.parseXmlRoot(assistantResult);
			
			if(rootElement!=null){
				main.responseCode = rootElement.elementText("Code");
				main.alertMessage = rootElement.elementText("Result");
				if(main.responseCode.trim().equals("0")){
					resultElement = rootElement.element("Result");
					
					// A PageCount that is not a number throws into the catch below before any row
					// is added, so main.trips stays unchanged.
					main.pageCount = Integer.parseInt(resultElement.elementText("PageCount"));
		        	HashMap<String, String> mapData = null;
		        	Iterator its = resultElement.elementIterator("List");
		    		while (its.hasNext()) {
		        		Element element = (Element) its.next();
		        		mapData = new HashMap<String, String>();
		        		mapData.put("Id", element.elementText("Id"));
		        		mapData.put("Name", element.elementText("Name"));
		        		mapData.put("Type", element.elementText("Type"));
		        		mapData.put("Desc", element.elementText("Desc"));
		        		mapData.put("Fee", element.elementText("Fee"));
		        		
		        		// Rows are only appended here, so main.trips holds every page loaded so
		        		// far.
		        		main.trips.add(mapData);
		        	}
		    		
					if (main.trips.size() > 0)
					{
						 // The array only sizes the base ArrayAdapter; TripHelpMainAdapter counts
						 // and draws its rows from main.trips.
						 String[] strArr = new String[main.trips.size()];
						 main.tripAdapter = new TripHelpMainAdapter(main, 
									(Activity) main.context,
									strArr);
						 main.resultListView.setAdapter(main.tripAdapter);
						
						main.pullDownView.setHasMore(true);		
						main.pullDownView.showFooter();
						main.pullDownView.finishLoadMore();
						main.pullDownView.finishLoadMore();		
						
						// Setting a new adapter returns the list to the top, so this scrolls to
						// the first row of the page just added, assuming 10 rows a page: page 3
						// gives position 20.
						main.resultListView.setSelection((main.pageIndex - 1) * 10);
						
						main.pullDownView.onRefreshComplete();
					}
				}else{
					// A non-zero Code keeps the rows already shown and shows dialog 3 with the
					// server's Result text, which was stored in alertMessage above.
					if(main.tripAdapter!=null){
						main.tripAdapter.notifyDataSetChanged();
					}
					
					if (main.pageIndex > 1) {
						main.pageIndex--;
					}
					main.pullDownView.finishLoadMore();
					main.showDialog(3);
					return;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		super.onPostExecute(result);
	}

	/**
	 * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
	 * that a new search replaced leaves the page to the new one.
	 */
	@Override
	protected void onCancelled() {
		if (main.loadTask == this && main.pageIndex > 1) {
			main.pageIndex--;
			// A cancelled task does not reach onPostExecute, so the footer's load-more state is
			// ended here.
			main.pullDownView.finishLoadMore();
		}
	}

	@Override
	protected void onPreExecute() {
		if(main.pageIndex==1){
			main.showDialog(0);
		}
		
		super.onPreExecute();
	}
}
