/*
 * Callback asked to fetch more rows when the list requests a load.
 */
package com.tordalix.CDTravel.ui.polldown;

public interface OnLoadMoreListener {

    public abstract void onLoadMore();
}
