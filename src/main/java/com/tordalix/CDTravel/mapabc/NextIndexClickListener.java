/*
 * Refreshes the route-step arrow buttons. When the overlay has no further step the next arrow is
 * drawn disabled; otherwise both arrows are drawn enabled. Before a route overlay exists, nothing
 * happens.
 */
package com.tordalix.CDTravel.mapabc;

import android.view.View;

import com.tordalix.CDTravel.R;

final class NextIndexClickListener implements View.OnClickListener {
    final MyLocation location;

    NextIndexClickListener(MyLocation location) {
        this.location = location;
    }

    @Override
    public final void onClick(View v) {
        if (location.routeOverlay != null) {
            if (!location.routeOverlay.hasNext()) {
                location.prevIndexButton.setBackgroundResource(R.drawable.btn_route_pre);
                location.nextIndexButton.setBackgroundResource(R.drawable.next_disable);
            } else {
                location.prevIndexButton.setBackgroundResource(R.drawable.btn_route_pre);
                location.nextIndexButton.setBackgroundResource(R.drawable.btn_route_next);
            }
        }
    }
}
