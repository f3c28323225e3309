/*
 * Handles a dialog button. When the list already has an adapter, it redraws the rows, ends any
 * load-more and hides the footer; otherwise it does nothing.
 */
package com.tordalix.CDTravel.hospital;

import android.content.DialogInterface;

final class RefreshDialogListener
  implements DialogInterface.OnClickListener
{
  final HospitalMain main;

  RefreshDialogListener(HospitalMain paramTapMain)
  {
    main = paramTapMain;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (main.adapter != null)
    {
      main.adapter.notifyDataSetChanged();

      main.pullDownView.finishLoadMore();

      main.pullDownView.hideFooter();
    }
  }
}
