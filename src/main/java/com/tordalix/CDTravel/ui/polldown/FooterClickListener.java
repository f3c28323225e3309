/*
 * Starts a load-more when the list footer is tapped, unless one is already running; the
 * loadingMore flag it sets stays on until PullDownView.finishLoadMore clears it.
 */
package com.tordalix.CDTravel.ui.polldown;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {

    final PullDownView pullDownView;

    FooterClickListener(PullDownView pulldownview) {
        pullDownView = pulldownview;
    }

    @Override
    public final void onClick(View v) {
        if (!pullDownView.loadingMore) {
            pullDownView.loadingMore = true;
            pullDownView.footerText.setText("加载更多中...");
            pullDownView.footerProgress.setVisibility(View.VISIBLE);
            pullDownView.loadMoreListener.onLoadMore();
        }
    }
}
