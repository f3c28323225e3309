/*
 * Cancelling Feedback's loading dialog (id 0) stops the running QueryTask and also closes the
 * whole Feedback screen, not just the dialog.
 */
package com.tordalix.CDTravel.feedback;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener{

    final Feedback feedback;

    CancelListener(Feedback scenicMain)
    {
        super();

        this.feedback     = scenicMain;
    }

    /* (non-Javadoc)
     * 取消查询任务，关闭页面
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    public final void onCancel(DialogInterface arg0) {
        feedback.queryTask.cancel(true);
        feedback.finish();
    }

}
