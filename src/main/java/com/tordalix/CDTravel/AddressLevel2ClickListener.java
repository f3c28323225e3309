/*
 * Handles a tap in the second, city-level column. Tapping the row already selected returns that
 * city. Tapping another row highlights it; a city with a blank code returns the selected province,
 * and any other city loads its districts with an AddressLoadTask of type "3".
 */
package com.tordalix.CDTravel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import model.FilterOption;

final class AddressLevel2ClickListener
implements AdapterView.OnItemClickListener
{
final DialogAddress1Activity activity;

AddressLevel2ClickListener(DialogAddress1Activity paramDialogAddress1Activity)
{
this.activity = paramDialogAddress1Activity;
}

@Override
public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
{
// AddressLoadTask sets cityIndex to 1 whenever a city list loads, so the first tap on that
// preselected row already finishes the picker.
if (this.activity.cityIndex == paramInt)
{
Intent localIntent = new Intent();
FilterOption localFilterOption = (FilterOption)this.activity.cityAdapter.getItem(paramInt);
localIntent.putExtra("Common", localFilterOption);
this.activity.setResult(2, localIntent);
this.activity.finish();
}
else
{
// The index is stored before loading, so AddressLevel3ClickListener can return this city when row
// 0 is tapped.
this.activity.cityIndex = paramInt;
this.activity.cityAdapter.setHighlightLevel(2);
this.activity.cityAdapter.setSelectedIndex(paramInt);
this.activity.cityAdapter.notifyDataSetChanged();
FilterOption localFilterOption = (FilterOption)this.activity.cityAdapter.getItem(paramInt);
if (localFilterOption.getValue().trim().equals(""))
{
Intent localIntent = new Intent();
FilterOption localProvince = (FilterOption)this.activity.provinceAdapter.getItem(this.activity.provinceIndex);
localIntent.putExtra("Common", localProvince);
this.activity.setResult(2, localIntent);
this.activity.finish();
}
else
{
AddressLoadTask localTask = new AddressLoadTask(this.activity);
String[] arrayOfString = new String[2];
arrayOfString[0] = "3";
arrayOfString[1] = localFilterOption.getValue();
localTask.execute(arrayOfString);
}
}
}
}
