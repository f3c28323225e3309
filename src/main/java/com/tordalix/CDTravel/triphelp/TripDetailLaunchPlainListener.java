package com.tordalix.CDTravel.triphelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

/**
 * Opens CustomTripDetail for a result with request code 1, with the item map and the id of the tapped
 * row (its scheme id) as "schemeId".
 */
final class TripDetailLaunchPlainListener implements View.OnClickListener {
    final CustomTripMain main;
    private final HashMap map;

    TripDetailLaunchPlainListener(CustomTripMain main, HashMap map) {
        this.main = main;
        this.map = map;
    }

    @Override
    public final void onClick(View paramView) {
        // The extra keys used here must match the ones the detail screen reads.
        Intent localIntent = new Intent(this.main.context, CustomTripDetail.class);
        localIntent.putExtra("resultCode", 1);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("map", this.map);
        localIntent.putExtras(localBundle);
        localIntent.putExtra("schemeId", String.valueOf(((View) paramView.getParent()).getId()));
        this.main.startActivityForResult(localIntent, 1);
    }
}
