/*
 * Dialog button handler that redraws the list and ends both the pull-to-refresh and the load-more
 * states of the pull-down view. It does nothing while the adapter is still null.
 */
package com.tordalix.CDTravel.Scenic;

import android.content.DialogInterface;

final class ScenicRefreshClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ScenicRefreshClickListener(ScenicMain scenicmain)
    {
        super();
        scenicMain = scenicmain;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (scenicMain.adapter != null)
        {
            scenicMain.adapter.notifyDataSetChanged();
            scenicMain.pullDownView.onRefreshComplete();
            scenicMain.pullDownView.finishLoadMore();
        }
    }

    final ScenicMain scenicMain;
}
