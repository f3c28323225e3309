/*
 * Handles key presses on a feedback dialog: Back cancels it, and because true is returned for
 * every key, no key event reaches the dialog's own handling.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FeedbackKeyListener
  implements DialogInterface.OnKeyListener
{
  final ProblemFeedback feedback;

  FeedbackKeyListener(ProblemFeedback paramProblemFeedback)
  {
    this.feedback = paramProblemFeedback;
  }

  @Override
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == KeyEvent.KEYCODE_BACK)
      paramDialogInterface.cancel();
    return true;
  }
}
