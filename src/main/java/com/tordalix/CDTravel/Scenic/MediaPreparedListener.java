/*
 * Prepared-callback for the detail screen's media player that only logs; playback is started by
 * the runnable after its own prepare() call.
 */
package com.tordalix.CDTravel.Scenic;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaPreparedListener
    implements MediaPlayer.OnPreparedListener
{

    MediaPreparedListener(ScenicDetail scenicdetail)
    {
        super();
        scenicDetail = scenicdetail;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer)
    {
        Log.i("MP3_Player", "Prepared Listener");
    }

    final ScenicDetail scenicDetail;
}
