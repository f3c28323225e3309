/*
 * Keeps the grade chosen in a spinner-like list on the FeedbackCommit, so that SubmitCommentTask
 * can later send it as Grades.
 */
package com.tordalix.CDTravel.feedback;

import android.view.View;
import android.widget.AdapterView;

final class GradeSelectListener implements AdapterView.OnItemSelectedListener {

    final FeedbackCommit commit;

    GradeSelectListener(final FeedbackCommit commit) {

        this.commit = commit;
    }

    @Override
    final public void onItemSelected(AdapterView view, View v, int i, long l) {

        // The selected position indexes ratingValues directly, so that list must line up item for
        // item with the entries the adapter shows.
        this.commit.extra = (String )this.commit.ratingValues.get(i);
    }

    @Override
    final public void onNothingSelected(AdapterView view) {

        // With no selection the grade falls back to "0".
        this.commit.extra = "0";
    }
}
