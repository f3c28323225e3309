package com.tordalix.CDTravel.hospital;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key cancels the dialog and any running list task. It returns true for every key,
 * so the dialog consumes all key events.
 */
final class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  final HospitalMain main;

  BackKeyListener(HospitalMain paramTapMain)
  {
    main = paramTapMain;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      dialog.cancel();

      if (main.loadTask != null)
      {
        main.loadTask.cancel(true);
      }
    }

    return true;
  }
}
