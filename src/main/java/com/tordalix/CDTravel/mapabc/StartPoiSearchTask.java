/*
 * Runs the start POI search on a worker thread and passes the outcome to MyLocation.resultHandler,
 * which handles it on the main thread. The paged result is left in startPoiResult for
 * ResultHandler to read.
 */
package com.tordalix.CDTravel.mapabc;

import android.os.Message;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.poisearch.PoiSearch;

final class StartPoiSearchTask implements Runnable {
    private final PoiSearch.Query query;
    final MyLocation location;

    StartPoiSearchTask(MyLocation location, PoiSearch.Query query) {
        this.location = location;
        this.query = query;
    }

    @Override
    public final void run() {

        PoiSearch poiSearch = new PoiSearch(location, query);

        try {
            location.startPoiResult = poiSearch.searchPOI();
            // The start dialog is cancellable, so after the user cancels it the result is stored
            // but no message follows.
            if (location.progressDialog.isShowing()) {
                location.resultHandler.sendMessage(Message.obtain(
                            location.resultHandler, MyLocation.START_SEARCH_WHAT));
            }
        } catch (AMapException e) {

            Message msg = new Message();
            msg.what = MyLocation.PARSE_ERROR_CODE;
            msg.obj = e.getErrorMessage();
            location.resultHandler.sendMessage(msg);
        }
    }
}
