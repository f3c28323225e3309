/*
 * Loads TaxiActivity's content through the "GetSortDataList" SOAP service with SortType "6". The
 * background step calls the service, parses the XML, and writes code, result, the info map and the
 * pics list straight into the activity. It returns "true" only when Code is "0". onPostExecute
 * then fills the title, content and first picture on the UI thread, or shows dialog 3.
 */
package com.tordalix.CDTravel.taxi;

import android.os.AsyncTask;
import android.text.Html;

import com.tordalix.CDTravel.Utils.CommonUtils;

import app.imageloader.ImageLoader;

import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

final class SortDataTask extends AsyncTask
{
	private SortDataTask(TaxiActivity taxiactivity)
    {
        super();
        taxiActivity = taxiactivity;
    }

    // Constructor used by the owning activity
    SortDataTask(TaxiActivity taxiactivity, byte b)
    {
        // The byte argument is ignored; it only selects this constructor.
        this(taxiactivity);
    }

    private String fetchSortData()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("SortType", "6");
		try
		{
			String s = TravelSoapClient.callService(taxiActivity.context, "GetSortDataList", hashmap);
			System.out.println(s);
			CommonUtils.doNothing();
			Element element = CommonUtils.parseXmlRoot(s);
			if(element != null)
			{
				taxiActivity.code = element.elementText("Code");
				taxiActivity.result = element.elementText("Result");
				// Any code other than "0" returns "false", with Result's text kept in the
				// activity's result field.
				if(taxiActivity.code.trim().equals("0"))
				{
					Element element1 = element.element("Result");
					taxiActivity.info.put("Id", element1.elementText("Id"));
					taxiActivity.info.put("Name", element1.elementText("Name"));
					System.out.println((new StringBuilder("name:")).append(element1.elementText("Name")).toString());
					System.out.println((new StringBuilder("name:")).append(element1.elementText("Id")).toString());
					taxiActivity.info.put("Content", element1.elementText("Content"));
					taxiActivity.info.put("SortType", element1.elementText("SortType"));
					// Picture URLs are appended, so running the task again on the same activity
					// adds to the earlier ones.
					for(Iterator iterator1 = element1.element("Pics").elementIterator("Pic"); iterator1.hasNext();)
					{
						Element element3 = (Element)iterator1.next();
						taxiActivity.pics.add(element3.getText());
					}

					return "true";
				} 
			}
			return "false";
		}
		catch(Exception exception)
		{
			// Exceptions, including one from a reply without a Pics element, mark the activity
			// unsuccessful and also end in "false".
			taxiActivity.success = false;
        	exception.printStackTrace();
        	return "false";
		}     
       
    }

    protected final Object doInBackground(Object aobj[])
    {
        return fetchSortData();
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        taxiActivity.removeDialog(0);
        if(s.equals("true"))
        {
            taxiActivity.titleView.setText((CharSequence)taxiActivity.info.get("Name"));
            // The content is rendered as HTML after a fixed escaped prefix.
            taxiActivity.contentView.setText(Html.fromHtml((new StringBuilder("\u3000\u3000")).append((String)taxiActivity.info.get("Content")).toString()));
            if(taxiActivity.pics.size() > 0)
            {
                System.out.println((String)taxiActivity.pics.get(0));
                // Only the first URL is displayed; the click listener opens all of them.
                ImageLoader.display((String)taxiActivity.pics.get(0), taxiActivity.picView, null, Integer.valueOf(0));
                taxiActivity.picView.setOnClickListener(new PicClickListener(SortDataTask.this));
            }
        } else
        {
            // On failure dialog 3 is shown, which in TaxiActivity offers to place the phone call.
            taxiActivity.showDialog(3);
        }
        super.onPostExecute(obj);
    }

    protected final void onPreExecute()
    {
        taxiActivity.showDialog(0);
        super.onPreExecute();
    }

    final TaxiActivity taxiActivity;
}
