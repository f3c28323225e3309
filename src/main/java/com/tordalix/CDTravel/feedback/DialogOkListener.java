/*
 * Runs on the OK button of Feedback's error dialog (id 3). It redraws the list and hides the More
 * footer, but only once an adapter exists, so an error on the very first load changes nothing
 * here.
 */
package com.tordalix.CDTravel.feedback;

import android.content.DialogInterface;
import android.view.View;

final class DialogOkListener implements DialogInterface.OnClickListener
{

    final Feedback feedback;

    DialogOkListener(Feedback scenicMain)
    {
        super();

        this.feedback     = scenicMain;
    }

    /* (non-Javadoc)
     * 点击确定，刷新列表并隐藏“更多”按钮
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    public final void onClick(DialogInterface arg0, int arg1) {
        if(feedback.adapter != null)
        {
            feedback.adapter.notifyDataSetChanged();

            // 隐藏
            feedback.moreButton.setVisibility(View.GONE);
        }
    }

}
