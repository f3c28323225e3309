/*
 * Posts one message to the carousel's handler about every three seconds until the carousel is
 * stopped, advancing index after each sleep and wrapping it to 0 once it reaches the number of
 * views.
 */
package com.tordalix.CDTravel;

import android.os.Message;

final class CarouselThread extends Thread
{
  final Carousel carousel;

  CarouselThread(Carousel carousel)
  {
    this.carousel = carousel;
  }

  @Override
  public final void run()
  {
    while (!this.carousel.stopped)
    {
      // views must be set before the thread starts. The wrap happens before the post, so with 3
      // views the index runs 0, 1, 2, 0.
      if (carousel.index >= carousel.views.size()) {
        carousel.index = 0;
      }
      Message msg = new Message();
      carousel.handler.sendMessage(msg);
      try
      {
        Thread.sleep(3000L);
      }
      catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }
      carousel.index += 1;
    }
  }
}
