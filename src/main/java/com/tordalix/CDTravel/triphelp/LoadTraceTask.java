/*
 * Fetches one trip's trace from the GetTrace service for TripHelpDetail, stores it in detail.trace
 * and in tripHelper, then draws it as a timeline. requestTrace runs on the background thread. It
 * fills detail.resultCode and detail.dialogMessage from the reply and turns the Scheme elements
 * into a flat list in which day-label strings come before each day's schemes. onPostExecute walks
 * that list and inflates a step row with edit and view buttons for each TripScheme, and a day row
 * for each label. The listeners it attaches reach the screen through this task's detail field.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import model.TripScheme;

import net2.TravelSoapClient;

import org.dom4j.Element;

final class LoadTraceTask extends AsyncTask {
	final TripHelpDetail detail;
	
	private LoadTraceTask(final TripHelpDetail detail) {
		this.detail = detail;
	}

	LoadTraceTask(final TripHelpDetail detail, byte unused) {
		this(detail);
	}
	
	private String requestTrace() {
		String result = "";
		
		// The request always sends Version "-1" and leaves detail.selectedId at "-1".
		detail.selectedId = "-1";
		
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("Version", detail.selectedId);
		// TrackId is taken from the Id entry of detail.tripMap.
		paraMap.put("TrackId", (String) detail.tripMap.get("Id"));
		
		try {
			result = TravelSoapClient.callService(detail.context, "GetTrace", paraMap);
			CommonUtils.doNothing();
		} catch (Exception e) {
			e.printStackTrace();
			
			return result;
		}
		
		Element element = null;
		Element resultElement = null;
		List<Object> schemes = null;
		
		try {
			element = CommonUtils.parseXmlRoot(result);
			
			// A null root returns the raw reply without touching detail.trace.
			if(element == null){
				return result;
			}
			detail.resultCode = element.elementText("Code");
			detail.dialogMessage = element.elementText("Result");	
			// Code "98" returns quietly; any other non-zero code also shows dialog 3.
			if(!detail.resultCode.trim().equals("0")){					
				if(!detail.resultCode.trim().equals("98")) {
					detail.showDialog(3);
				}
				
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			return result;
		}
		
		try {			
			resultElement = element.element("Result");
			detail.trace.setId(resultElement.elementText("Id"));
			detail.trace.setName(resultElement.elementText("Name"));
			detail.trace.setType(resultElement.elementText("Type"));
			detail.trace.setRemark(resultElement.elementText("Comment"));
			detail.trace.setVersion(resultElement.elementText("Version"));
			
			int index = 0;
			Element node = null;
			
			TripScheme item = null;

			schemes = new ArrayList<Object>();
			
			// Day label for the first day
			schemes.add("1");
			
        	// A label is added whenever a scheme's SeqNo differs from the previous scheme's, so
        	// SeqNos 1, 1, 2 give ["1", a, b, "2", c]. A later return to SeqNo 1 would add a
        	// second "1" label.
        	Element schemeElement = resultElement.element("Schemes");
			Iterator its = schemeElement.elementIterator("Scheme");
			while (its.hasNext()) {
        		node = (Element) its.next();
        		index++;
        		
        		item = new TripScheme();
        		item.setId(node.elementText("Id"));
        		item.setSAreaId(node.elementText("SAreaId"));
        		item.setSAreaName(node.elementText("SAreaName"));
        		item.setComment(node.elementText("Comment"));
        		item.setBizType(node.elementText("BizType"));
        		item.setStartUtc(node.elementText("StartUtc"));
        		item.setEndUtc(node.elementText("EndUtc"));
        		item.setSeqNo(node.elementText("SeqNo"));
        		
        		try {
        			// index is the position of the previous entry; when that entry is a day label
        			// the cast to TripScheme throws and no new day label is added.
        			if (!((TripScheme) schemes.get(index - 1)).getSeqNo().equals(item.getSeqNo())) {
        				index++;
        				schemes.add(item.getSeqNo());
        			}        			
        		} catch (Exception ex) {
        		}
        		
        		// Every scheme is added after its label check, which keeps index equal to this
        		// item's position for the next pass.
        		schemes.add(item);
        	}
			detail.trace.setEntries(schemes);
			
			// The trace is saved only after every scheme has parsed; an exception in this block
			// returns before the save, and fields already set on detail.trace stay set.
			detail.tripHelper.saveTrace(detail.trace);
			detail.tripHelper.close();
		} catch (Exception e) {
			return result;
		}
		
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String loadTraceResult = requestTrace();
		
		return loadTraceResult;
	}

	@Override
	protected void onPostExecute(Object result) {
		String loadTraceResult = (String) result;
		
		detail.removeDialog(0);
		
		// Both "0" and "98" draw detail.trace, so a 98 reply shows the trace already held and not
		// a freshly parsed one.
		if (detail.resultCode.trim().equals("0") ||
				detail.resultCode.trim().equals("98")) {
			View itemView = null;
			
        	LinearLayout lineTimeLayout = (LinearLayout) detail.findViewById(R.id.lineTime);
        	// The list built by requestTrace always starts with the day-1 label, so a trace with
        	// no schemes has exactly one entry and draws nothing.
        	if (detail.trace.getEntries() != null && detail.trace.getEntries().size() > 1) {
	        	TextView txtId0 = null;
	        	TextView txtId1 = null;
	        	TextView txtId2 = null;
	        	TextView txtId3 = null;
	        	
				for (int i = 0; i < detail.trace.getEntries().size(); i++) {
					try {
						
						TripScheme scheme = (TripScheme) detail.trace.getEntries().get(i);
						itemView = ((Activity) detail.context).getLayoutInflater().inflate(R.layout.road_plan_item,
								null,
								false);
						
						// The row id is the digits of BizType, Id and index joined and then
						// parsed: BizType "2" and Id "15" at index 3 give 2153.
						itemView.setId(
								Integer.parseInt(scheme.getBizType() + scheme.getId() + i));
						txtId1 = (TextView) itemView.findViewById(R.id.txt1);
						txtId2 = (TextView) itemView.findViewById(R.id.txt2);
						txtId3 = (TextView) itemView.findViewById(R.id.txt3);
						txtId1.setText(scheme.getSAreaName());
						txtId2.setText(scheme.getStartUtc());
						txtId3.setText(scheme.getEndUtc());
						
						Button editButton = (Button) itemView.findViewById(R.id.btn_edit);
						// The index counts day labels too, so with entries ["1", a, b, "2", c] the
						// edit button of c carries 4.
						editButton.setTag(new Integer(i));
						editButton.setVisibility(View.VISIBLE);
						editButton.setOnClickListener(new EditButtonListener(this));

						Button viewButton = (Button) itemView.findViewById(R.id.btn_view);
						viewButton.setOnClickListener(new DetailViewListener(this, scheme));	
					} catch (Exception ex) {
						// Day label entries are not schemes
						itemView = ((Activity)detail.context).getLayoutInflater().inflate(R.layout.road_plan_item_tag,
								null,
								false);
					
						txtId0 = (TextView) itemView.findViewById(R.id.txt0);
						// A day row shows the stored label inside the 第…天 pattern, so label "2"
						// reads 第2天.
						txtId0.setText("第" + detail.trace.getEntries().get(i) + "天");
					}
					
					// Rows are appended to R.id.lineTime in list order, so each day label lands
					// above its schemes.
					lineTimeLayout.addView(itemView);
				}
        	}
		} else {
			detail.showDialog(3);
		}				
		
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		detail.showDialog(0);	

		super.onPreExecute();
	}
}
