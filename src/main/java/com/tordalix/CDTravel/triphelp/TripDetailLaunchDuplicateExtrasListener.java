package com.tordalix.CDTravel.triphelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

/**
 * Opens CustomTripDetail for a result with request code 1, with the item map and the id of the tapped
 * row (its scheme id) as "schemeId".
 */
final class TripDetailLaunchDuplicateExtrasListener implements View.OnClickListener {
    final CustomTripMain main;
    private final HashMap map;

    TripDetailLaunchDuplicateExtrasListener(CustomTripMain main, HashMap map) {
        this.main = main;
        this.map = map;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.main.context, CustomTripDetail.class);
        localIntent.putExtra("resultCode", 2);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("map", this.map);
        localIntent.putExtras(localBundle);
        // Adding the same bundle again only rewrites the same "map" key, so the extras stay the
        // same.
        localIntent.putExtras(localBundle);
        localIntent.putExtra("schemeId", String.valueOf(((View) paramView.getParent()).getId()));
        this.main.startActivityForResult(localIntent, 1);
    }
}
