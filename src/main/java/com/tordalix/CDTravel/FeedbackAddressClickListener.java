/*
 * Launches DialogAddressActivity for a result when a view is clicked; request code 2 is what the
 * feedback screen gets back, and the same number travels in the "resultCode" extra.
 */
package com.tordalix.CDTravel;

import android.content.Intent;
import android.view.View;

final class FeedbackAddressClickListener
  implements View.OnClickListener
{
  final ProblemFeedback feedback;

  FeedbackAddressClickListener(ProblemFeedback paramProblemFeedback)
  {
    this.feedback = paramProblemFeedback;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.feedback.context, DialogAddressActivity.class);
    localIntent.putExtra("resultCode", 2);
    this.feedback.startActivityForResult(localIntent, 2);
  }
}
