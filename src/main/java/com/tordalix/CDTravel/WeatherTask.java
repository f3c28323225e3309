/*
 * Fetches the weather off the main thread from the GetWeather SOAP service with an empty CityName
 * and shows it in the activity's weather views. doInBackground stores the reply's Code and Result
 * on the activity. When Code is "0", it also copies City, Temp1, Temp2 and Weather from the Result
 * element into activity.cache. onPostExecute reads only the cache, so a failed or non-zero reply
 * shows whatever the cache already held, and it picks an icon from the weather text.
 */
package com.tordalix.CDTravel;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

import java.util.HashMap;

import org.dom4j.Element;

public final class WeatherTask extends AsyncTask
{
  final CDTravelActivity activity;

  public WeatherTask(CDTravelActivity activity)
  {
    this.activity = activity;
  }

  private String loadWeather() {
    // Never reassigned, so the task result is always null; all output goes through the activity's
    // fields and cache.
    String queryString = null;
    HashMap<String,String> httpRequestParams = new HashMap<String,String>();
    httpRequestParams.put("CityName", "");
    try {
      String xmlString = TravelSoapClient.callService(activity.context, "GetWeather", httpRequestParams);
      System.out.println(xmlString);
      if(xmlString == null) {
        // A null response clears infoText and leaves the cache untouched.
        activity.infoText = null;
      }
      else {
        Element rootElement = CommonUtils.parseXmlRoot(xmlString);
        activity.resultCode = rootElement.elementText("Code");
        activity.infoText = rootElement.elementText("Result");
        if(activity.resultCode.trim().equals("0")) {
          Element childElement = rootElement.element("Result");
          // City is stored as read and may be null, while the other three become "" when missing,
          // so after a successful reply the temperature range never shows the text null.
          activity.cache.put("City",childElement.elementText("City"));
          activity.cache.put("Temp1", childElement.elementText("Temp1") == null ? "" : childElement.elementText("Temp1"));
          activity.cache.put("Temp2", childElement.elementText("Temp2") == null ? "" : childElement.elementText("Temp2"));
          activity.cache.put("Weather", childElement.elementText("Weather") == null ? "" : childElement.elementText("Weather"));
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return queryString;
  }

  @Override
  protected final Object doInBackground(Object... params)
  {
    return loadWeather();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    ImageView wImageView = (ImageView)activity.findViewById(R.id.w_img);
    TextView tv1 = (TextView)activity.findViewById(R.id.w_txt1);
    TextView tv2 = (TextView)activity.findViewById(R.id.w_txt2);
    TextView tv3 = (TextView)activity.findViewById(R.id.w_txt3);
    // If the cache has no entry yet, get returns null, and the concatenation below turns each
    // missing temperature into the text null.
    tv1.setText((String)activity.cache.get("City"));
    tv2.setText((String)activity.cache.get("Weather"));
    tv3.setText((String)activity.cache.get("Temp1") + "~" + (String)activity.cache.get("Temp2"));
    String weatheStateString = (String)activity.cache.get("Weather");
    // With no Weather entry, the icon keeps its previous image and super.onPostExecute is skipped.
    if(weatheStateString == null) return;
    // The checks run in order snow, rain, overcast, so text that mentions both snow and rain gets
    // the snow icon; any other text gets the sun icon.
    if(weatheStateString.trim().indexOf("雪") >= 0) {
      wImageView.setImageResource(R.drawable.weather_snow);
    }
    else if(weatheStateString.trim().indexOf("雨") >= 0) {
      wImageView.setImageResource(R.drawable.weather_rain);
    }
    else if(weatheStateString.trim().indexOf("阴") >= 0) {
      wImageView.setImageResource(R.drawable.weather_cloudy);
    }
    else {
      wImageView.setImageResource(R.drawable.weather_sun);
    }
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}
