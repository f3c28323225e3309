package com.tordalix.CDTravel.mapabc;

import com.amap.api.search.poisearch.PoiItem;

/**
 * Told which place the user picked in a PoiListDialog.
 */
interface PoiItemListener {
    void onPoiItemSelected(PoiItem poiItem);
}
