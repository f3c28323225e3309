/*
 * In DialogAddressActivity's single list, a tap returns the tapped FilterOption from
 * addressAdapter under the extra "Common" with result code 2 and closes the dialog.
 */
package com.tordalix.CDTravel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import model.FilterOption;

final class AddressListClickListener implements AdapterView.OnItemClickListener{
  final DialogAddressActivity activity;

  AddressListClickListener(DialogAddressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Intent localIntent = new Intent();
    FilterOption localFilterOption = (FilterOption)activity.addressAdapter.getItem(paramInt);
    localIntent.putExtra("Common", localFilterOption);
    activity.setResult(2, localIntent);
    activity.finish();
  }
}
