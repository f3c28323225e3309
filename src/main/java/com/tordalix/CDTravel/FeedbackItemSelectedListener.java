/*
 * Copies the value of the selected reason into the feedback screen's feedbackType each time the
 * adapter view's selection changes.
 */
package com.tordalix.CDTravel;

import android.view.View;
import android.widget.AdapterView;

import model.FilterOption;

final class FeedbackItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final ProblemFeedback feedback;

  FeedbackItemSelectedListener(ProblemFeedback paramProblemFeedback)
  {
    this.feedback = paramProblemFeedback;
  }

  @Override
  public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position must match the order of feedback.reasons, e.g. position 2 takes reasons.get(2).
    this.feedback.feedbackType = ((FilterOption)this.feedback.reasons.get(paramInt)).getValue();
  }

  @Override
  public final void onNothingSelected(AdapterView paramAdapterView)
  {
  }
}
