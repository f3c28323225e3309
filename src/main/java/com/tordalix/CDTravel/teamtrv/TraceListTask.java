/*
 * Loads one page of the user's trips from the "GetTraceListFor" service, sending UserId and
 * PageIndex, in the background. The reply is parsed on the UI thread. A non-"0" Code shows the
 * Result text in dialog 3. Otherwise PageCount sets the "more" button, and each List element
 * becomes a CollectionPointInfo with its trace, trip schemes and team users. The list is then
 * rebound and scrolled. The progress dialog 0 wraps the whole load.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;
import model.CollectionPointInfo;
import app.model.TraceInfo;
import model.TripScheme;
import model.TrackUserItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

final class TraceListTask extends AsyncTask {

    private final TeamTrvMain activity;

    TraceListTask(TeamTrvMain activity) {
      this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... objects) {   
    	String data = "";
		HashMap result = new HashMap();
		result.put("UserId", activity.sysApplication.getUserSession(activity.context).getUserId());
		// The page index is read when the task runs, after clickMore has raised it.
		result.put("PageIndex", String.valueOf(activity.pageNo));
		
		try {
			// Any call failure is swallowed, and the empty string is passed on to onPostExecute.
			data = TravelSoapClient.callService(activity.context,"GetTraceListFor", result);
			CommonUtils.doNothing();
		} catch (Exception e) {
		}
		
      return data;
    }

    @Override
    protected void onPreExecute() {
      // Runs on the UI thread before the background call starts.
      activity.showDialog(0);
      super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
      String data = (String) result;

      // removeDialog, rather than dismiss, drops the cached dialog; it runs first so the dialog
      // goes away even when parsing fails.
      activity.removeDialog(0);

      try { 
    	SimpleDateFormat f = new SimpleDateFormat("HH:mm");
		Element root = CommonUtils.parseXmlRoot(data);

		if (root != null) {
			activity.resultCode = root.elementText("Code");
			activity.resultMessage = root.elementText("Result");
			 
			// A missing Code gives null, and trim() then throws into the catch below; a non-"0"
			// code leaves trips untouched.
			if (!activity.resultCode.trim().equals("0")) { 
		    	  activity.showDialog(3);
		    	  return; 
			}  

			Element resultElement = root.element("Result"); 
			 
			activity.pageCount = Integer.parseInt(root.elementText("PageCount"));
			// Example: with pageCount 3, pages 1 and 2 show "more" and page 3 hides it; pageCount
			// 1 always hides it.
			if (activity.pageCount > 1 && activity.pageNo < activity.pageCount) {
				activity.moreButton.setVisibility(View.VISIBLE);
			} else {
				activity.moreButton.setVisibility(View.GONE);
			}			
			 	
			// The first page starts the list again; later pages ("more") are added below it.
			if (activity.pageNo == 1)
				activity.trips.clear();
			
			CollectionPointInfo info;  
			
			// Each List child of Result becomes one CollectionPointInfo.
			Iterator it = resultElement.elementIterator("List");		//遍历List
			while (it.hasNext()) {
				Element el = (Element) it.next();
				
				info = new CollectionPointInfo();
				
				TraceInfo trace = new TraceInfo();
				
				trace.setId(el.elementText("Id"));
				trace.setName(el.elementText("Name"));
				trace.setType(el.elementText("Type"));
				trace.setRemark(el.elementText("Desc"));
				trace.setStartUtc(el.elementText("StartUtc"));
				
				info.setCallType(el.elementText("CallType"));
				info.setFee(el.elementText("Fee"));
				info.setSubject(el.elementText("Subject"));
				info.setTags(el.elementText("Tags"));
				
				// Every List element must have an Items child; without one the loop throws, and
				// entries already added stay in trips.
				Element schemes = el.element("Items");
				List items1 = new ArrayList();
				
				{
					Iterator ss = schemes.elementIterator("Item"); 
					while (ss.hasNext()) {
						Element s = (Element)ss.next();
							
						TripScheme scheme = new TripScheme();
						
						scheme.setSAreaId(s.elementText("BizId"));
						scheme.setSAreaName(s.elementText("BizName"));
						scheme.setComment(s.elementText("Desc"));
						scheme.setBizType(s.elementText("BizType"));
						scheme.setStartUtc(s.elementText("StartUtc"));
						scheme.setEndUtc(s.elementText("EndUtc"));
						
						items1.add(scheme);  
					}
					
					trace.setEntries(items1); 
				}
				
				info.setTrace(trace);
				
				// Every List element must also have a Team child; each User element becomes a
				// TrackUserItem.
				Element teams = el.element("Team");
				List team1 = new ArrayList();
				
				{
					Iterator ss = teams.elementIterator("User"); 
					while (ss.hasNext()) {
						Element s = (Element)ss.next();
							
						TrackUserItem item = new TrackUserItem();
						
						item.setUserId(s.elementText("UserId"));
						item.setUserName(s.elementText("UserName"));
						item.setIsPublisher(s.elementText("IsPublisher"));
						item.setIsLeader(s.elementText("IsLeader"));
						item.setIsAgree(s.elementText("IsAgree"));
						item.setMobile(s.elementText("Mobile"));

						team1.add(item);
					}
					
					info.setUsers(team1);
				} 
				 
			    activity.trips.add(info);
			}
			   
			if (activity.trips.size() > 0) {
				// The adapter gets a String array only sized to the trip count; its entries stay
				// null.
				String[] items = new String[activity.trips.size()];
				activity.adapter = new TeamTrvMainAdapter(activity, (Activity)activity.context, items);
				activity.listView.setAdapter(activity.adapter);
				
				// Scrolls to the first row of the newly loaded page, assuming 10 rows per page:
				// page 3 lands on row 20.
				activity.listView.setSelection((activity.pageNo - 1) * 10);
			}
		}
		
      } catch (Exception ex) {
    	  // Parse errors are only printed; the list keeps whatever was built before the failure.
    	  ex.printStackTrace();
      }

      super.onPostExecute(result);
    }
  }
