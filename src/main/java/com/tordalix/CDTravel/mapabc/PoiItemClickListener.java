package com.tordalix.CDTravel.mapabc;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the POI list closes the dialog and passes that place on.
 */
final class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final PoiListDialog dialog;

    PoiItemClickListener(PoiListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        if (dialog.poiItemListener != null) {
            dialog.poiItemListener.onPoiItemSelected(dialog.poiItems.get(position));
        }
    }
}
