/*
 * Opens an image viewer for a scenic spot's pictures when the bound view is tapped. The list is
 * handed over as the "urls" extra. A null or empty list does nothing.
 */
package com.tordalix.CDTravel.Scenic;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

final class ImageListClickListener
    implements android.view.View.OnClickListener
{

    ImageListClickListener(ScenicDetailLoadTask scenicdetailloadtask, List list)
    {
        super();
        loadTask = scenicdetailloadtask;
        urls = list;
    }

    @Override
    public final void onClick(View view)
    {
        if (urls != null && urls.size() > 0)
        {
            Bundle bundle = new Bundle();
            // The cast needs the list to be Serializable; the load task passes an ArrayList.
            bundle.putSerializable("urls", (Serializable)urls);
            CommonUtils.startActivityWithExtras(loadTask.scenicDetail.activity, bundle, ImageDialog1.class);
        }
    }

    private final List urls;
    final ScenicDetailLoadTask loadTask;
}
