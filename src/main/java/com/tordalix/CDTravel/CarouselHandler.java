/*
 * Receives the ticks that CarouselThread posts for its Carousel on the handler's thread; each tick
 * only reads the size of the carousel's views.
 */
package com.tordalix.CDTravel;

import android.os.Handler;
import android.os.Message;

final class CarouselHandler extends Handler
{
  final Carousel carousel;

  CarouselHandler(Carousel carousel)
  {
    this.carousel = carousel;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    carousel.views.size();
  }
}
