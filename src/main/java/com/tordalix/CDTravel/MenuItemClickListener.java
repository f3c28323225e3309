/*
 * Forwards an adapter-view item click to CDTravelActivity.menuClick with only the clicked view, so
 * menuClick must tell the items apart from the view itself.
 */
package com.tordalix.CDTravel;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CDTravelActivity activity;

  MenuItemClickListener(CDTravelActivity paramCDTravelActivity)
  {
    this.activity = paramCDTravelActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.menuClick(paramView);
  }
}
