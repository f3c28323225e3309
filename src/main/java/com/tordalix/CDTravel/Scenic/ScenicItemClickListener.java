/*
 * Handles a tap on a row of the scenic list. It highlights the row, cancels the running query and
 * all pending image loads, then picks one of four outcomes by the list's mode. It opens a location
 * map for the row's coordinates, opens a feedback form, opens the detail screen, or returns the
 * row to the calling activity. Rows are taken from results by position, so results must match the
 * adapter's rows one for one.
 */
package com.tordalix.CDTravel.Scenic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.feedback.FeedbackCommit;
import com.tordalix.CDTravel.mapabc.MyLocation;

import app.imageloader.ImageLoader;

import java.io.Serializable;
import java.util.Map;

final class ScenicItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ScenicItemClickListener(ScenicMain scenicmain)
    {
        super();
        scenicMain = scenicmain;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        scenicMain.adapter.selectItem(i);
        scenicMain.adapter.notifyDataSetChanged();
        // queryTask must be non-null here; cancel(true) also interrupts its worker thread if it is
        // running.
        scenicMain.queryTask.cancel(true);
        ImageLoader.cancelAll();
        if (scenicMain.navigationData != null)
        {
            scenicMain.queryTask.cancel(true);
            scenicMain.adapter.selectItem(i);
            scenicMain.adapter.notifyDataSetChanged();
            Map map1 = (Map)scenicMain.results.get(i);
            String s = (String)map1.get("Latitude");
            String s1 = (String)map1.get("Longitude");
            // Both coordinates must be non-blank, parse as doubles and be non-zero, so "30.6" with
            // "0" opens nothing. Text that does not parse makes parseDouble throw out of the
            // handler.
            if (s != null && !s.trim().equals("") && Double.parseDouble(s.trim()) != 0.0D && s1 != null && !s1.trim().equals("") && Double.parseDouble(s1.trim()) != 0.0D)
            {
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", Double.parseDouble(s.trim()));
                bundle.putDouble("lng", Double.parseDouble(s1.trim()));
                CommonUtils.startActivityWithExtras(scenicMain.context, bundle, MyLocation.class);
            }
        } else
        if (scenicMain.mapData != null)
        {
            scenicMain.queryTask.cancel(true);
            scenicMain.adapter.selectItem(i);
            scenicMain.adapter.notifyDataSetChanged();
            Bundle bundle3 = new Bundle();
            bundle3.putSerializable("map", (Serializable)scenicMain.results.get(i));
            CommonUtils.startActivityWithExtras(scenicMain.context, bundle3, FeedbackCommit.class);
        } else
        if (scenicMain.resultCode == -1)
        {
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("map", (Serializable)scenicMain.results.get(i));
            System.out.println(i);
            CommonUtils.startActivityWithExtras(scenicMain.context, bundle2, ScenicDetail.class);
        } else
        {
            Intent intent = new Intent();
            intent.putExtra("map", (Serializable)scenicMain.results.get(i));
            scenicMain.setResult(scenicMain.resultCode, intent);
            scenicMain.finish();
        }
    }

    final ScenicMain scenicMain;
}
