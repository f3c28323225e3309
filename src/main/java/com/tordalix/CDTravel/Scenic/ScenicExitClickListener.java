/*
 * Dialog button handler that finishes the scenic list activity, whichever button index it is
 * attached to.
 */
package com.tordalix.CDTravel.Scenic;

import android.content.DialogInterface;

final class ScenicExitClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ScenicExitClickListener(ScenicMain scenicmain)
    {
        super();
        scenicMain = scenicmain;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        scenicMain.finish();
    }

    final ScenicMain scenicMain;
}
