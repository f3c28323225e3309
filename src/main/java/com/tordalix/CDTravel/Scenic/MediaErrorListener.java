/*
 * Logs a MediaPlayer error's what and extra codes. Returning false marks the error as unhandled,
 * so the player goes on to call its completion listener.
 */
package com.tordalix.CDTravel.Scenic;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaErrorListener
  implements MediaPlayer.OnErrorListener
{
  final ScenicDetail detail;

  MediaErrorListener(ScenicDetail object)
  {
    this.detail = object;
  }

  public final boolean onError(MediaPlayer m, int what, int extra)
  {
    Log.i("MP3_Player", "Error on Listener, what: " + what + "extra: " + extra);
    return false;
  }
}
