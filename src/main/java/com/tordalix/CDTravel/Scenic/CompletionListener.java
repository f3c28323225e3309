/*
 * When the mp3 guide finishes, resets ScenicDetail's play button to the idle image and clears
 * isPlaying, so the next clickVic tap starts playback again.
 */
package com.tordalix.CDTravel.Scenic;

import android.media.MediaPlayer;
import android.util.Log;

import com.tordalix.CDTravel.R;

final class CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final ScenicDetail detail;

  CompletionListener(ScenicDetail object)
  {
    this.detail = object;
  }

  public final void onCompletion(MediaPlayer m)
  {
    this.detail.playVideoButton.setBackgroundResource(R.drawable.img_mp3);
    this.detail.isPlaying = false;
    Log.i("MP3_Player", "mMediaPlayer01 Listener Completed");
  }
}
