package com.tordalix.CDTravel;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager adapter backed directly by activity.pageViews; its size sets the page count.
 */
final class CityPagerAdapter extends android.support.v4.view.v
{
  final CDTravelActivity activity;

  CityPagerAdapter(CDTravelActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int a()
  {
    return this.activity.pageViews.size();
  }

  @Override
  public final int a(Object paramObject)
  {
    return super.a(paramObject);
  }

  @Override
  public final Object a(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.activity.pageViews.get(paramInt));
    return this.activity.pageViews.get(paramInt);
  }

  @Override
  public final boolean a(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  @Override
  public final void b(View paramView, int paramInt)
  {
    ((ViewPager)paramView).removeView((View)this.activity.pageViews.get(paramInt));
  }
}
