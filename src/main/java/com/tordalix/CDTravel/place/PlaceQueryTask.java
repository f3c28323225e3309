/*
 * Runs one GetPlaceList call off the UI thread and merges the reply into NearPlaceMain.
 * fetchPlaceList builds the request from the owner's position, search text, filters and page.
 * onPostExecute parses the XML, toggles the more button, appends places and rebuilds the adapter,
 * or shows dialog 3 on a non-zero Code. Progress dialog 0 is shown in onPreExecute and removed in
 * onPostExecute, both on the UI thread.
 */
package com.tordalix.CDTravel.place;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Button;

import com.tordalix.CDTravel.Utils.CommonUtils;

import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

final class PlaceQueryTask extends AsyncTask
{
	
	final NearPlaceMain owner;
	
	PlaceQueryTask(NearPlaceMain activity)
	{
		super();
		this.owner = activity;
	}
	 
	/**
	 * Returns the raw response, or an empty string when the call throws.
	 */
	private String fetchPlaceList()
	{
		HashMap params = new HashMap();
    	
    	// If either coordinate is 0, the locator's position is stored back into the owner, so
    	// PlaceAdapter can show distances for this and later pages.
    	if (this.owner.latitude != 0 && this.owner.longitude != 0)
    	{
    		params.put("Lat", Double.toString(this.owner.latitude));
    		params.put("Lng", Double.toString(this.owner.longitude));
    	}
    	else
    	{
    		this.owner.latitude = this.owner.locator.getLatitude();
    		this.owner.longitude = this.owner.locator.getLongitude();
    		
    		params.put("Lat", Double.toString(this.owner.locator.getLatitude()));
    		params.put("Lng", Double.toString(this.owner.locator.getLongitude()));
    		
    	}
    	params.put("PlaceName", this.owner.placeName);

    	// An empty type value is sent as PlaceType 0, the same value onCreate gives the fixed-name
    	// business type.
    	if (this.owner.typeFilter.getValue().trim().equals(""))
    	{
    		params.put("PlaceType", "0");
    	}
    	else
    	{
    		params.put("PlaceType", this.owner.typeFilter.getValue());
    	}
    	params.put("AddrCode", this.owner.areaFilter.getValue());
    	params.put("PageIndex", String.valueOf(this.owner.pageIndex));
    	params.put("Distance", Integer.toString(this.owner.distance));

    	try
    	{
    		// A null or empty sort value falls back to OrderType 1. The catch also sends 1 if
    		// sortFilter itself is null.
    		if (this.owner.sortFilter.getValue() == null || this.owner.sortFilter.getValue().equals(""))
    		{
    			params.put("OrderType", "1");
    		}
    		else
    		{
    			params.put("OrderType", this.owner.sortFilter.getValue());
    		}
    	}
    	catch (Exception e)
    	{
    		params.put("OrderType", "1");
    	}

		String responseStr = "";
		try
    	{
    		
    		responseStr = TravelSoapClient.callService(this.owner.context, "GetPlaceList", params);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}

    	return responseStr;
	}
	
	@Override
	protected final Object doInBackground(Object... params) 
	{
		return this.fetchPlaceList();
	}

	@Override
	protected final void onPostExecute(Object result) 
	{
		String str = (String)result;
		// The progress dialog is removed first, whatever the reply holds.
		this.owner.removeDialog(0);
		
		try
		{
		
			// Get XML document
			Element rootElement = null;
			rootElement = CommonUtils.parseXmlRoot(str);
		
			// A null root leaves the list unchanged and shows no dialog.
			if (rootElement != null)
			{
				this.owner.statusCode = rootElement.elementText("Code");
				this.owner.resultMessage = rootElement.elementText("Result");
			
				if (this.owner.statusCode.trim().equals("0"))
				{
					Element xml = rootElement.element("Result");			
		
					this.owner.pageCount = Integer.parseInt(rootElement.elementText("PageCount"));
				
					// More shows only while pages remain: page 2 of 3 shows it, and page 3 of 3
					// hides it.
					if (this.owner.pageCount > 1 && this.owner.pageIndex < this.owner.pageCount)
					{
						this.owner.moreButton.setVisibility(Button.VISIBLE);
					}
					else
					{
						this.owner.moreButton.setVisibility(Button.GONE);
					}
				
					Iterator it = xml.elementIterator("List");

					while (it.hasNext())
					{
						Element v = (Element)it.next();
						// Skips the entry whose Id equals a non-blank placeId passed in by the
						// caller.
						if (this.owner.placeId != null && !this.owner.placeId.trim().equals("") && this.owner.placeId.trim().equals(v.elementText("Id")))
						{
							continue;
						}									

						Map element = new HashMap();
						element.put("Id", v.elementText("Id"));
						element.put("Name", v.elementText("Name"));
						element.put("Type", v.elementText("Type"));
						element.put("Latitude", v.elementText("Latitude"));
						element.put("Longitude", v.elementText("Longitude"));
						element.put("Distance", v.elementText("Distance"));
						element.put("Pic", v.elementText("Pic"));
						element.put("Rank", v.elementText("Rank"));
						element.put("Grade", v.elementText("Grade"));
						element.put("CommentNum", v.elementText("CommentNum"));
				     
						this.owner.places.add(element);
					}
				
		    		if (this.owner.places.size() > 0)
		    		{
		    			String[] items = new String[this.owner.places.size()];
		    			// A fresh adapter is set after each successful page. The selection then
		    			// jumps to the first row of the page just loaded, assuming ten rows per
		    			// page, so page 3 selects row 20.
		    			this.owner.adapter = new PlaceAdapter(this.owner, (Activity)this.owner.context, items);
		    			this.owner.listView.setAdapter(this.owner.adapter);
		    			this.owner.listView.setSelection((this.owner.pageIndex - 1) * 10);
		    		}
		    		else
		    		{
		    			this.owner.moreButton.setVisibility(Button.GONE);
		    		}
				}
				else
				{						
					this.owner.showDialog(3);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		super.onPostExecute(str);
	}

	@Override
	protected final void onPreExecute() {
		
		this.owner.showDialog(0);
		super.onPreExecute();
	}
}
