/*
 * Handles the user's choice in the start PoiListDialog. The item's point becomes the start,
 * startPicked stops location fixes from overwriting it, the title fills the start field, and the
 * goal search or route follows.
 */
package com.tordalix.CDTravel.mapabc;

import com.amap.api.search.poisearch.PoiItem;

final class StartPickCallback implements PoiItemListener {
    final ResultHandler resultHandler;

    StartPickCallback(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public final void onPoiItemSelected(PoiItem poiItem) {
        resultHandler.location.startPoint = poiItem.getPoint();
        resultHandler.location.startPicked = true;
        resultHandler.location.startName = poiItem.getTitle();
        resultHandler.location.startEdit.setText(resultHandler.location.startName);
        resultHandler.location.searchGoal();
    }
}
