/*
 * Opens ImageDialog1 from the detail task's activity when the image is tapped, passing the
 * collected picture URLs under "urls"; a null or empty list does nothing. The list is cast to
 * Serializable, so it must be serializable.
 */
package com.tordalix.CDTravel.hospital;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

final class PicClickListener
  implements View.OnClickListener
{
  final HospitalDetailTask task;
  private final List urls;

  PicClickListener(HospitalDetailTask paramTapDetailTask, List paramList)
  {
    task = paramTapDetailTask;
    urls = paramList; }

  @Override
  public final void onClick(View view) {
    if ((urls != null) && (urls.size() > 0)) {
      Bundle bundle = new android.os.Bundle();
      bundle.putSerializable("urls", (Serializable)urls);
      CommonUtils.startActivityWithExtras(task.detail.activity, bundle, ImageDialog1.class);
    }
  }
}
