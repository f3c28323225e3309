/*
 * Default load-more listener that does nothing, so PullDownView can call it before a real one is
 * set.
 */
package com.tordalix.CDTravel.ui.polldown;

final class NoOpLoadMoreListener implements OnLoadMoreListener {

    final PullDownView pullDownView;

    NoOpLoadMoreListener(PullDownView pulldownview) {
        pullDownView = pulldownview;
    }

    @Override
    public final void onLoadMore() {
    }
}
