/*
 * Selection handler that sets CustomTripMain's tripType from the chosen position and shows that
 * many of its three alternative layouts, hiding the rest.
 */
package com.tordalix.CDTravel.triphelp;

import android.view.View;
import android.widget.AdapterView;

final class TripTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    final CustomTripMain main;

    TripTypeSelectionListener(CustomTripMain main) {
        this.main = main;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 gives tripType 1 with only the first layout shown; position 1 gives 2 with
        // the first two shown.
        if (position == 0) {
            this.main.tripType = 1;
            this.main.oneAltLayout.setVisibility(View.VISIBLE);
            this.main.twoAltLayout.setVisibility(View.GONE);
            this.main.threeAltLayout.setVisibility(View.GONE);
            return;
        } else if (position == 1) {
            this.main.tripType = 2;
            this.main.oneAltLayout.setVisibility(View.VISIBLE);
            this.main.twoAltLayout.setVisibility(View.VISIBLE);
            this.main.threeAltLayout.setVisibility(View.GONE);
            return;
        } else {
            // Position 2 gives 3 and shows all three layouts; any higher position changes nothing,
            // keeping the previous type and visibility.
            if (position == 2) {
                this.main.tripType = 3;
                this.main.oneAltLayout.setVisibility(View.VISIBLE);
                this.main.twoAltLayout.setVisibility(View.VISIBLE);
                this.main.threeAltLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clearing the selection keeps the last tripType and layout visibility as they were.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
