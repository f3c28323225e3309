/*
 * A tap in the third, district-level column always ends the picker with result code 2. Row 0 holds
 * the leading option that AddressLoadTask inserts, so tapping it returns the selected city from
 * cityAdapter at cityIndex.
 */
package com.tordalix.CDTravel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import model.FilterOption;

final class AddressLevel3ClickListener
implements AdapterView.OnItemClickListener
{
final DialogAddress1Activity activity;

AddressLevel3ClickListener(DialogAddress1Activity paramDialogAddress1Activity)
{
this.activity = paramDialogAddress1Activity;
}

@Override
public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
{
Intent localIntent = new Intent();
if (paramInt == 0) {
localIntent.putExtra("Common", (FilterOption)this.activity.cityAdapter.getItem(this.activity.cityIndex));
} else {
localIntent.putExtra("Common", (FilterOption)this.activity.districtAdapter.getItem(paramInt));
}
this.activity.setResult(2, localIntent);
this.activity.finish();
}
}
