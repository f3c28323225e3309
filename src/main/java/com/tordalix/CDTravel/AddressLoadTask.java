/*
 * Loads the children of one address code off the main thread and installs them as a column of
 * DialogAddress1Activity. params[0] selects the column ("1" province, "2" city, anything else
 * district on success) and params[1] is the parent code passed to AddressStore.findByCode. After a
 * successful lookup, the list starts with the activity's selectedOption, followed by one
 * FilterOption per store row. On completion, a province or city load selects row 1 and chains a
 * task for the next level, so the first province load can cascade to fill all three columns.
 */
package com.tordalix.CDTravel;

import android.os.AsyncTask;

import db.AddressStore;
import model.FilterOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddressLoadTask extends AsyncTask{
  String type = "";
  /**
   * Filled in doInBackground and read in onPostExecute only after doInBackground has returned.
   */
  List results = new ArrayList();
  final DialogAddress1Activity activity;

  AddressLoadTask(DialogAddress1Activity activity)
  {
    this.activity = activity;
  }

  /**
   * Always returns null; the output is left in results and type, and a failure only sets the
   * activity's selectedText.
   */
  private String loadAddresses(String... params) { 
    type = params[0];
    List addresses = null;
    try {
      AddressStore addressStore = new AddressStore(activity.context);
      addresses = addressStore.findByCode(params[1]);
      // The activity's selectedOption goes at index 0, so AddressLevel3ClickListener treats row 0
      // as meaning the selected city.
      results.add(activity.selectedOption);
      if((addresses != null) && (addresses.size() > 0)) {
        for(int i = 0; i < addresses.size(); i++) {
          Map<String,String> map = (Map)addresses.get(i);
          FilterOption option = new FilterOption();
          // Each row records the code it was looked up under; the store's "Code" becomes the value
          // used for the next level's lookup.
          option.setParentCode(params[1]);
          option.setName(map.get("Name"));
          option.setValue(map.get("Code"));
          results.add(option);
        }
      }
      addressStore.close();
    }
    catch(Exception exception) {
      activity.selectedText = "exception";
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object... params)
  {
    // execute is called with a String[], which AsyncTask passes on as the varargs array, so this
    // cast holds for the callers shown.
    return loadAddresses((String[])params);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((String)result);
    // Because of the leading option, a successful lookup always leaves results non-empty; the else
    // branch runs only when findByCode throws before that add.
    if((results != null) && (results.size() > 0)) {
      if(type.trim().equals("1")) {
        activity.provinceAdapter = new AddressAdapter(activity, results);
        activity.provinceList.setAdapter(activity.provinceAdapter);
        // Only the first province load, made before any city list exists, preselects a province
        // and cascades; a later type "1" load replaces the list and keeps the current selection.
        if(activity.cityAdapter == null) {
          activity.provinceAdapter.setHighlightLevel(1);
          // Index 1 is the first real row after the leading option; with none, no cities are
          // loaded.
          activity.provinceAdapter.setSelectedIndex(1);
          activity.provinceAdapter.notifyDataSetChanged();
          if(results.size() > 1) new AddressLoadTask(activity).execute(new String[] {"2",((FilterOption)results.get(1)).getValue()});
        }
      } else if(type.trim().equals("2")) {
        if(activity.cityAdapter != null) activity.cityAdapter.notifyDataSetChanged();
        activity.cityAdapter = new AddressAdapter(activity, results);
        activity.cityList.setAdapter(activity.cityAdapter);
        // A new city list, on first load or after another province is picked, selects its first
        // city and loads its districts, so cityIndex matches the cities and districts shown.
        activity.cityIndex = 1;
        activity.cityAdapter.setHighlightLevel(2);
        activity.cityAdapter.setSelectedIndex(1);
        activity.cityAdapter.notifyDataSetChanged();
        // A city list with only the leading option starts no district load, so the district column
        // keeps its old rows.
        if(results.size() > 1) new AddressLoadTask(activity).execute(new String[] {"3", ((FilterOption)results.get(1)).getValue() });
      } else {
        if(activity.districtAdapter != null) activity.districtAdapter.notifyDataSetChanged();
        activity.districtAdapter = new AddressAdapter(activity, results);
        activity.districtList.setAdapter(activity.districtAdapter);
      }
    } else {
      if(results == null) results = new ArrayList();
      // On failure an empty city or district list replaces the old column, so rows from a previous
      // parent are cleared; a failed province load leaves the province column unchanged.
      if(type.trim().equals("2")) {
        if(activity.cityAdapter != null) activity.cityAdapter.notifyDataSetChanged();
        activity.cityAdapter = new AddressAdapter(activity, results);
        activity.cityList.setAdapter(activity.cityAdapter);
      } else if(type.trim().equals("3")) {
        if(activity.districtAdapter != null) activity.districtAdapter.notifyDataSetChanged();
        activity.districtAdapter = new AddressAdapter(activity, results);
        activity.districtList.setAdapter(activity.districtAdapter);
      }
    }

  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}
