/*
 * Opens ImageDialog1 with the full list of picture URLs when the shown picture is tapped. It
 * reaches TaxiActivity through the task that registered it and does nothing when no pictures were
 * loaded.
 */
package com.tordalix.CDTravel.taxi;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class PicClickListener implements android.view.View.OnClickListener {
	PicClickListener(SortDataTask sortdatatask)
    {
        loader = sortdatatask;
    }

    public final void onClick(View arg0)
    {
        if(loader.taxiActivity.pics != null && loader.taxiActivity.pics.size() > 0)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("urls", loader.taxiActivity.pics);
            CommonUtils.startActivityWithExtras(loader.taxiActivity.activityContext, bundle, com.tordalix.CDTravel.ImageDialog1.class);
        }
    }

    final SortDataTask loader;
}
