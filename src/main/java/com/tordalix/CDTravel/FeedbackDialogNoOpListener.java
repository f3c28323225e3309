/*
 * A dialog button handler for the feedback screen whose click does nothing; the stored screen
 * reference is never read.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class FeedbackDialogNoOpListener
  implements DialogInterface.OnClickListener
{
  final ProblemFeedback feedback;

  FeedbackDialogNoOpListener(ProblemFeedback paramProblemFeedback)
  {
    this.feedback = paramProblemFeedback;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
