/*
 * A dialog button handler whose click does nothing; it holds the feedback screen but never reads
 * it.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class FeedbackNoOpListener
  implements DialogInterface.OnClickListener
{
  final ProblemFeedback feedback;

  FeedbackNoOpListener(ProblemFeedback paramProblemFeedback)
  {
    this.feedback = paramProblemFeedback;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
