/*
 * Refreshes the route-step arrow buttons. When the overlay has no earlier step the previous arrow
 * is drawn disabled; otherwise both arrows are drawn enabled. Before a route overlay exists,
 * nothing happens.
 */
package com.tordalix.CDTravel.mapabc;

import android.view.View;

import com.tordalix.CDTravel.R;

final class PrevIndexClickListener implements View.OnClickListener {
    final MyLocation location;

    PrevIndexClickListener(MyLocation location) {
        this.location = location;
    }

    @Override
    public final void onClick(View v) {
        if (location.routeOverlay != null) {
            if (!location.routeOverlay.hasPrevious()) {
                location.prevIndexButton.setBackgroundResource(R.drawable.prev_disable);
                location.nextIndexButton.setBackgroundResource(R.drawable.btn_route_next);
            } else {
                location.prevIndexButton.setBackgroundResource(R.drawable.btn_route_pre);
                location.nextIndexButton.setBackgroundResource(R.drawable.btn_route_next);
            }
        }
    }
}
