/*
 * Key handler for the scenic list's dialog: the back key cancels the dialog and, when one exists,
 * the running query. It returns true for every key, so no key reaches the dialog's default
 * handling.
 */
package com.tordalix.CDTravel.Scenic;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ScenicKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    ScenicKeyListener(ScenicMain scenicmain)
    {
        super();
        scenicMain = scenicmain;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        if (i == KeyEvent.KEYCODE_BACK)
        {
            dialoginterface.cancel();
            if (scenicMain.queryTask != null)
                scenicMain.queryTask.cancel(true);
        }
        return true;
    }

    final ScenicMain scenicMain;
}
