/*
 * Holds the shared state of a timed carousel: the current index into views, a stop flag, and a
 * CarouselThread that posts ticks to a CarouselHandler.
 */
package com.tordalix.CDTravel;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class Carousel
{
  List items = new ArrayList();
  int index = 0;
  List views = null;
  Handler handler = new CarouselHandler(this);
  Thread thread = new CarouselThread(this);
  boolean stopped = false;
}
