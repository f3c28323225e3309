/*
 * Closes the feedback commit screen when a dialog is cancelled, by calling finish on the
 * FeedbackCommit passed in.
 */
package com.tordalix.CDTravel.feedback;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {

    final FeedbackCommit commit;

    CancelFinishListener(final FeedbackCommit commit) {

        this.commit = commit;
    }

    @Override
    final public void onCancel(DialogInterface dialog) {
      this.commit.finish();
    }
}
