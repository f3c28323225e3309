/*
 * Calculates routes between the start and goal on a worker thread, with routeMode read when the
 * task runs. The list is stored in location.routes for ResultHandler to draw.
 */
package com.tordalix.CDTravel.mapabc;

import android.os.Message;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.route.Route;

final class RouteCalcTask implements Runnable {
    private final Route.FromAndTo fromAndTo;
    final MyLocation location;

    RouteCalcTask(MyLocation location, Route.FromAndTo fromAndTo) {
        this.location = location;
        this.fromAndTo = fromAndTo;
    }

    @Override
    public final void run() {

        try {
            location.routes = com.amap.api.search.route.Route.calculateRoute(location, fromAndTo,
                    location.routeMode);
            // If the user cancelled the dialog, nothing is sent. A null or empty list becomes a
            // PARSE_ERROR_CODE message with ready-made text, so the handler only shows a toast.
            if (location.progressDialog.isShowing()) {
                if (location.routes != null && location.routes.size() > 0) {

                    location.resultHandler.sendMessage(Message.obtain(location.resultHandler,
                            MyLocation.ROUTE_SEARCH_WHAT));
                } else {
                    location.resultHandler.sendMessage(Message.obtain(location.resultHandler,
                            MyLocation.PARSE_ERROR_CODE, "无搜索线路结果,建议重新设定..."));
                }
            }
        } catch (AMapException e) {
            Message msg = new Message();
            msg.what = MyLocation.PARSE_ERROR_CODE;
            msg.obj = e.getErrorMessage();
            location.resultHandler.sendMessage(msg);
        }
    }
}
