package com.tordalix.CDTravel.mapabc;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.search.poisearch.PoiItem;
import com.tordalix.CDTravel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the titles of the places a POI search found; tapping one hands it to the PoiItemListener
 * and closes the dialog.
 */
final class PoiListDialog extends Dialog {
    final MyLocation location;
    final List<PoiItem> poiItems;
    PoiItemListener poiItemListener;

    PoiListDialog(MyLocation location, List<PoiItem> poiItems) {
        super(location);
        this.location = location;
        this.poiItems = poiItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List titles = new ArrayList();
        for (int i = 0; i < poiItems.size(); i++) {
            titles.add(poiItems.get(i).getTitle());
        }
        ListView listView = new ListView(location);
        listView.setAdapter(new ArrayAdapter(location, R.layout.poi_list_item, titles));
        listView.setOnItemClickListener(new PoiItemClickListener(this));
        setContentView(listView);
    }

    final void setPoiItemListener(PoiItemListener poiItemListener) {
        this.poiItemListener = poiItemListener;
    }
}
