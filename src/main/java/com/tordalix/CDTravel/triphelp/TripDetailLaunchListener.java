package com.tordalix.CDTravel.triphelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

/**
 * Opens CustomTripDetail for a result with request code 1, passing the item map and the id of the
 * tapped row (its scheme id) as "schemeId".
 */
final class TripDetailLaunchListener implements View.OnClickListener {
    final CustomTripMain main;
    private final HashMap map;

    TripDetailLaunchListener(CustomTripMain main, HashMap map) {
        this.main = main;
        this.map = map;
    }

    @Override
    public final void onClick(View paramView) {
        // The detail screen reads the "resultCode", "map" and "schemeId" extras, so keep these
        // keys in step with it.
        Intent localIntent = new Intent(this.main.context, CustomTripDetail.class);
        localIntent.putExtra("resultCode", 2);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("map", this.map);
        localIntent.putExtras(localBundle);
        localIntent.putExtra("schemeId", String.valueOf(((View) paramView.getParent()).getId()));
        CommonUtils.doNothing();
        this.main.startActivityForResult(localIntent, 1);
    }
}
