/*
 * Supplies CDTravelActivity's prebuilt pageViews to a ViewPager, one view per page.
 * instantiateItem attaches the page's view and returns that same view as the page key, which is
 * why isViewFromObject compares by identity. destroyItem looks the view up by position again, so
 * pageViews must keep its order while pages are attached.
 */
package com.tordalix.CDTravel;

import android.support.v4.view.ViewPager;
import android.view.View;

final class CityPagerAdapter extends android.support.v4.view.PagerAdapter
{
  final CDTravelActivity activity;

  CityPagerAdapter(CDTravelActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int getCount()
  {
    return this.activity.pageViews.size();
  }

  @Override
  public final int getItemPosition(Object paramObject)
  {
    // The base class reports every page as unchanged, so notifyDataSetChanged does not rebuild
    // pages that are already attached.
    return super.getItemPosition(paramObject);
  }

  @Override
  public final Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.activity.pageViews.get(paramInt));
    return this.activity.pageViews.get(paramInt);
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  @Override
  public final void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)this.activity.pageViews.get(paramInt));
  }
}
