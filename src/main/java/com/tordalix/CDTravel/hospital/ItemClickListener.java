/*
 * Opens HospitalDetail for a tapped row, passing that row's map from main.items under "map".
 * Before that it cancels the running list load and marks the row as the adapter's selection.
 */
package com.tordalix.CDTravel.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final HospitalMain main;

  ItemClickListener(HospitalMain paramTapMain)
  {
    main = paramTapMain;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // cancel(true) makes the task's onCancelled run instead of onPostExecute.
    main.loadTask.cancel(true);

    main.adapter.setSelected(position);
    main.adapter.notifyDataSetChanged();

    Bundle bundle = new Bundle();
    bundle.putSerializable("map", (Serializable)main.items.get(position));

    CommonUtils.startActivityWithExtras(main.context, bundle, HospitalDetail.class);
  }
}
