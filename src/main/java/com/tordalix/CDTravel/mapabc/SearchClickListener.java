/*
 * Checks the two text fields before a search: each must hold text after trimming, or a toast names
 * the missing side. Only then does searchStart begin the chain of start search, goal search and
 * route.
 */
package com.tordalix.CDTravel.mapabc;

import android.view.View;
import android.widget.Toast;

final class SearchClickListener implements View.OnClickListener {
    final MyLocation location;

    SearchClickListener(MyLocation location) {
        this.location = location;
    }

    @Override
    public final void onClick(View v) {
        location.startName = location.startEdit.getText().toString().trim();
        location.goalName = location.goalEdit.getText().toString().trim();

        // A field holding only spaces counts as empty, because the names were trimmed above.
        if (location.startName != null && location.startName.length() != 0) {
            if (location.goalName != null && location.goalName.length() != 0) {
                location.searchStart();
            } else {
                Toast.makeText(location, "请选择终点", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(location, "请选择起点", Toast.LENGTH_SHORT).show();

        }
    }
}
