/*
 * Handles taps on the two selector buttons of HospitalMain. The tapped button gets the
 * btn_spanner_b background and the other gets the plain one, then a dialog activity opens for a
 * result. btn2 opens DialogAddressActivity with request code 2 and btn3 opens DialogCommntActivity
 * with code 3, so HospitalMain can tell the two replies apart.
 */
package com.tordalix.CDTravel.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class ActionButtonListener
  implements View.OnClickListener
{
  final HospitalMain main;

  ActionButtonListener(HospitalMain paramTapMain)
  {
    main = paramTapMain;
  }

  @Override
  public final void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.btn2:
      main.areaButton.setBackgroundResource(R.drawable.btn_spanner_b);
      main.typeButton.setBackgroundResource(R.drawable.btn_spanner);

      Intent intent = new Intent(main.context, DialogAddressActivity.class);

      intent.putExtra("resultCode", 2);
      this.main.startActivityForResult(intent, 2);
      break;
    case R.id.btn3:
      main.typeButton.setBackgroundResource(R.drawable.btn_spanner_b);
      main.areaButton.setBackgroundResource(R.drawable.btn_spanner);

      Intent intentComment = new Intent(main.context, DialogCommntActivity.class);

      Bundle bundle = new Bundle();

      // The whole main.loadedItems list goes into the bundle as dataList, so it must be
      // serializable.
      bundle.putSerializable("dataList", (Serializable)main.loadedItems);

      intentComment.putExtra("resultCode", 3);
      intentComment.putExtras(bundle);
      this.main.startActivityForResult(intentComment, 3);
      break;
    }
  }
}
