/*
 * Runs on the main thread and turns worker results into UI changes. Each message code from the
 * search and route tasks first closes the progress dialog, then offers a pick list, draws a route
 * or shows an error. The results are read from the fields the workers left in MyLocation, not from
 * the message, so each worker must store its result before it sends.
 */
package com.tordalix.CDTravel.mapabc;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.poisearch.PoiItem;
import com.amap.api.search.route.Route;
import com.tordalix.CDTravel.R;

import java.util.List;

final class ResultHandler extends Handler {
    final MyLocation location;

    ResultHandler(MyLocation location) {
        this.location = location;
    }

    @Override
    public final void handleMessage(Message msg) {

        if (msg.what == MyLocation.START_SEARCH_WHAT) {
            location.progressDialog.dismiss();
            try {

                if (location.startPoiResult != null) {
                    // Only the first page of results is listed; getPage can throw AMapException,
                    // which is printed and leaves the user without a toast.
                    List<PoiItem> poiItems = location.startPoiResult.getPage(1);
                    if (poiItems != null && poiItems.size() > 0) {
                        PoiListDialog dialog = new PoiListDialog(location, poiItems);
                        dialog.setTitle("您要找的起点是:");
                        dialog.show();
                        // Choosing an item continues through StartPickCallback; the return skips
                        // the no-result toast below.
                        dialog.setPoiItemListener(new StartPickCallback( this ));
                        return;
                    }
                }
                location.showToast("无搜索起点结果,建议重新设定...");
            } catch (AMapException e) {
                e.printStackTrace();
            }

        } else if (msg.what == MyLocation.END_SEARCH_WHAT) {
            location.progressDialog.dismiss();
            try {
                if (location.goalPoiResult != null) {
                    List<PoiItem> poiItems = location.goalPoiResult.getPage(1);
                    if (poiItems != null && poiItems.size() > 0) {
                        PoiListDialog dialog = new PoiListDialog(location, poiItems);
                        dialog.setTitle("您要找的终点是:");
                        dialog.show();
                        // GoalPickCallback starts the route search once a goal is chosen.
                        dialog.setPoiItemListener(new GoalPickCallback(this));
                        return;
                    }
                }

                location.showToast("无搜索终点结果,建议重新设定...");

            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else if (msg.what == MyLocation.ROUTE_SEARCH_WHAT) {
            location.progressDialog.dismiss();
            if (location.routes != null && location.routes.size() > 0) {
                // Only the first calculated route is drawn; zoomToSpan then fits the camera to it.
                location.route = (Route) location.routes.get(0);
                if (location.route != null) {
                    // The previous route leaves the map before the new one is drawn.
                    if (location.routeOverlay != null)
                        location.routeOverlay.removeFromMap();
                    location.routeOverlay = new RouteOverlay(location, location.map,
                            location.route);
                    location.routeOverlay.addToMap();
                    location.routeOverlay.zoomToSpan();

                    location.bottomLayout.setVisibility(View.VISIBLE);
                    // A fresh route starts at its first step, so the previous arrow starts
                    // disabled and the next arrow enabled.
                    location.prevIndexButton.setBackgroundResource(R.drawable.prev_disable);
                    location.nextIndexButton.setBackgroundResource(R.drawable.btn_route_next);
                }
            }
        } else if (msg.what == MyLocation.PARSE_ERROR_CODE) {
            location.progressDialog.dismiss();

            // msg.obj holds the API error text or, from RouteCalcTask, its no-route message.
            location.showToast((String) msg.obj);
        }
    }

}
