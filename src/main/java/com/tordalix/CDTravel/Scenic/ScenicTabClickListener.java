/*
 * Handles the three filter tabs above the scenic list. A tap highlights the pressed tab with the
 * active background, resets the other two, and opens a picker activity for a result. The same
 * number is sent both as the request code and as the "resultCode" extra: 1, 2 and 4 for the three
 * tabs.
 */
package com.tordalix.CDTravel.Scenic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class ScenicTabClickListener
    implements android.view.View.OnClickListener
{

    ScenicTabClickListener(ScenicMain scenicmain)
    {
        super();
        scenicMain = scenicmain;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.btn1: 
            scenicMain.areaButton.setBackgroundResource(R.drawable.btn_spanner_b);
            scenicMain.distanceButton.setBackgroundResource(R.drawable.btn_spanner);
            scenicMain.sortButton.setBackgroundResource(R.drawable.btn_spanner);
            Intent intent1 = new Intent(scenicMain.context, DialogCommntActivity.class);
            Bundle bundle = new Bundle();
            // The first tab sends areaItems as "dataList", which must be Serializable for the cast
            // to succeed.
            bundle.putSerializable("dataList", (Serializable)scenicMain.areaItems);
            intent1.putExtra("resultCode", 1);
            intent1.putExtras(bundle);
            scenicMain.startActivityForResult(intent1, 1);
            return;

        case R.id.btn2: 
            scenicMain.distanceButton.setBackgroundResource(R.drawable.btn_spanner_b);
            scenicMain.areaButton.setBackgroundResource(R.drawable.btn_spanner);
            scenicMain.sortButton.setBackgroundResource(R.drawable.btn_spanner);
            // The second tab opens a different picker and sends no data list.
            Intent intent = new Intent(scenicMain.context, DialogAddressActivity.class);
            intent.putExtra("resultCode", 2);
            scenicMain.startActivityForResult(intent, 2);
            return;

        case R.id.btn3: 
            scenicMain.sortButton.setBackgroundResource(R.drawable.btn_spanner_b);
            scenicMain.areaButton.setBackgroundResource(R.drawable.btn_spanner);
            scenicMain.distanceButton.setBackgroundResource(R.drawable.btn_spanner);
            Intent intent2 = new Intent(scenicMain.context, DialogCommntActivity.class);
            Bundle bundle2 = new Bundle();
            // The third tab, whose button field is sortButton, sends distanceItems under the same
            // "dataList" key.
            bundle2.putSerializable("dataList", (Serializable)scenicMain.distanceItems);
            intent2.putExtra("resultCode", 4);
            intent2.putExtras(bundle2);
            scenicMain.startActivityForResult(intent2, 4);
            // Any other view id matches no case and does nothing.
            break;
        }
    }

    final ScenicMain scenicMain;
}
