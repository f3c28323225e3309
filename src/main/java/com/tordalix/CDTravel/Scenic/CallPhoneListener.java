/*
 * Once the user confirms the call dialog, dials the phone number that ScenicDetail.callPhone
 * trimmed and stored, using the activity's context.
 */
package com.tordalix.CDTravel.Scenic;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class CallPhoneListener
  implements DialogInterface.OnClickListener
{
  final ScenicDetail detail;

  CallPhoneListener(ScenicDetail object)
  {
    this.detail = object;
  }

  public final void onClick(DialogInterface m, int j)
  {
    CommonUtils.callPhone(this.detail.context, this.detail.phoneNumber);
  }
}
