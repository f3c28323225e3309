/*
 * Applies the end of a refresh or a load-more on the thread whose looper owns this handler;
 * PullDownView posts message 3 or 5 here, so its finish methods can be called from other threads.
 */
package com.tordalix.CDTravel.ui.polldown;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PullDownHandler extends Handler {

    final PullDownView pullDownView;

    PullDownHandler(PullDownView pulldownview) {
        pullDownView = pulldownview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        default:
            break;

        // Message 3 resets the pull state to DONE (onRefreshComplete); 5 ends a load-more.
        case 3:
            pullDownView.listView.finishRefresh();
            break;

        case 5:
            // Clearing the flag lets a footer tap or a bottom drag start a new load.
            pullDownView.loadingMore = false;
            pullDownView.footerText.setText("更多");
            pullDownView.footerProgress.setVisibility(View.GONE);
            break;
        }
    }
}
