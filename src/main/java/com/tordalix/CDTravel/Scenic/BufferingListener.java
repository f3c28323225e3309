/*
 * Logs each buffering progress percentage a MediaPlayer reports, under the "MP3_Player" tag,
 * keeping a reference to its ScenicDetail.
 */
package com.tordalix.CDTravel.Scenic;

import android.media.MediaPlayer;
import android.util.Log;

final class BufferingListener
  implements MediaPlayer.OnBufferingUpdateListener
{
  final ScenicDetail detail;

  BufferingListener(ScenicDetail object)
  {
    this.detail = object;
  }

  public final void onBufferingUpdate(MediaPlayer m, int j)
  {
    Log.i("MP3_Player", "Update buffer: " + Integer.toString(j) + "%");
  }
}
