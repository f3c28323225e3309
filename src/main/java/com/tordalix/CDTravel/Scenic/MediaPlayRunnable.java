/*
 * Prepares and starts audio playback for a scenic detail screen from a Runnable. It loads the last
 * path into the shared player, prepares it synchronously, starts it and then calls the detail
 * screen's started hook. Any exception is logged and playback does not start.
 */
package com.tordalix.CDTravel.Scenic;

import android.util.Log;

final class MediaPlayRunnable
    implements Runnable
{

    MediaPlayRunnable(ScenicDetail scenicdetail)
    {
        super();
        scenicDetail = scenicdetail;
    }

    @Override
    public final void run()
    {
        try
        {
            // If playback is paused before the run begins, nothing happens.
            if (!scenicDetail.isPaused)
            {
                ScenicDetail.prepareSource(scenicDetail, scenicDetail.lastPath);
                // the source may have been paused while loading
                if (!scenicDetail.isPaused)
                {
                    scenicDetail.mediaPlayer.prepare();
                    Log.i("MP3_Player", (new StringBuilder("Duration: ")).append(scenicDetail.mediaPlayer.getDuration()).toString());
                    scenicDetail.mediaPlayer.start();
                    ScenicDetail.onPlaybackStarted(scenicDetail);
                }
            }
        }
        catch (Exception exception)
        {
            Log.e("MP3_Player", exception.getMessage(), exception);
        }
    }

    final ScenicDetail scenicDetail;
}
