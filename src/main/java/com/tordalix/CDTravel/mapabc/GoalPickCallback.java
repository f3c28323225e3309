/*
 * Handles the user's choice in the goal PoiListDialog. It records the item's point and title as
 * the goal, shows the title in the goal field and starts the route search from the current start
 * point at once.
 */
package com.tordalix.CDTravel.mapabc;

import com.amap.api.search.poisearch.PoiItem;

final class GoalPickCallback implements PoiItemListener {
    final ResultHandler resultHandler;

    GoalPickCallback(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public final void onPoiItemSelected(PoiItem poiItem) {
        resultHandler.location.goalPoint = poiItem.getPoint();
        resultHandler.location.goalName = poiItem.getTitle();
        resultHandler.location.goalEdit.setText(resultHandler.location.goalName);
        resultHandler.location.searchRoute(resultHandler.location.startPoint,
                resultHandler.location.goalPoint);
    }
}
