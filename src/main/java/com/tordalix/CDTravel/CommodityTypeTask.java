/*
 * Calls the GetCommodityType SOAP service off the main thread with no parameters and returns the
 * raw XML, or an empty string if the call throws. No onPostExecute is defined, so this class
 * delivers the result nowhere.
 */
package com.tordalix.CDTravel;

import android.os.AsyncTask;

import net2.TravelSoapClient;

import java.util.HashMap;

final class CommodityTypeTask extends AsyncTask{
  final CDTravelActivity activity;

  CommodityTypeTask(CDTravelActivity activity)
  {
    this.activity = activity;
  }

  private String loadCommodityTypes() {
    String queryString = "";
    try {
      System.out.println("商品类别开始：");
      HashMap<String,String> httpRequestParams = new HashMap<String,String>();
      String xmlString = TravelSoapClient.callService(activity.context, "GetCommodityType", httpRequestParams);
      System.out.println(xmlString);
      queryString = xmlString;
    }
    catch (Exception e) {
    }
    return queryString;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return loadCommodityTypes();
  }
}
