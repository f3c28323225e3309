/*
 * Handles a tap in the first, province-level column of the address picker. The tapped row is
 * highlighted, then the option is either returned as the result or its code is handed to an
 * AddressLoadTask of type "2" to fill the city column.
 */
package com.tordalix.CDTravel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import model.FilterOption;

final class AddressLevel1ClickListener
implements AdapterView.OnItemClickListener
{
final DialogAddress1Activity activity;

AddressLevel1ClickListener(DialogAddress1Activity paramDialogAddress1Activity)
{
this.activity = paramDialogAddress1Activity;
}

@Override
public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
{
this.activity.provinceIndex = paramInt;
this.activity.provinceAdapter.setHighlightLevel(1);
this.activity.provinceAdapter.setSelectedIndex(paramInt);
this.activity.provinceAdapter.notifyDataSetChanged();
FilterOption localFilterOption = (FilterOption)this.activity.provinceAdapter.getItem(paramInt);
// A blank code means there is no lower level to load, so the pick ends here with result code 2 and
// the option under the extra "Common".
if (localFilterOption.getValue().trim().equals(""))
{
Intent localIntent = new Intent();
localIntent.putExtra("Common", localFilterOption);
this.activity.setResult(2, localIntent);
this.activity.finish();
}
else
{
AddressLoadTask localTask = new AddressLoadTask(this.activity);
String[] arrayOfString = new String[2];
arrayOfString[0] = "2";
arrayOfString[1] = localFilterOption.getValue();
localTask.execute(arrayOfString);
}
}
}
