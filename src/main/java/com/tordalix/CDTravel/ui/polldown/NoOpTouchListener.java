/*
 * Default touch listener for ScrollOverListView until setTouchListener is called; every hook
 * returns false, so moves are never intercepted and reaching the bottom never starts a load,
 * leaving the list to scroll normally.
 */
package com.tordalix.CDTravel.ui.polldown;

import android.view.MotionEvent;

final class NoOpTouchListener implements PullTouchListener {

    final ScrollOverListView listView;

    NoOpTouchListener(ScrollOverListView scrolloverlistview) {
        listView = scrolloverlistview;
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean shouldInterceptMove(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean canLoadMore() {
        return false;
    }

    @Override
    public final boolean onTouchUp() {
        return false;
    }
}
