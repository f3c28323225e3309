/*
 * A long press on a province row returns that option at once as the picker's result, with result
 * code 2 under the extra "Common", skipping the city and district columns; returning true consumes
 * the press.
 */
package com.tordalix.CDTravel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import model.FilterOption;

final class AddressLevel1LongClickListener
implements AdapterView.OnItemLongClickListener
{
final DialogAddress1Activity activity;

AddressLevel1LongClickListener(DialogAddress1Activity paramDialogAddress1Activity)
{
this.activity = paramDialogAddress1Activity;
}

@Override
public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
{
Intent localIntent = new Intent();
FilterOption localFilterOption = (FilterOption)this.activity.provinceAdapter.getItem(paramInt);
localIntent.putExtra("Common", localFilterOption);
this.activity.setResult(2, localIntent);
this.activity.finish();
return true;
}
}
