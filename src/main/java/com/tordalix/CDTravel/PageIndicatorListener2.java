/*
 * Keeps the pointViews dot indicators in step with the ViewPager: on each page change, the
 * selected page's dot gets point1 and every other dot gets point2. The scroll callbacks do
 * nothing.
 */
package com.tordalix.CDTravel;

final class PageIndicatorListener2
implements android.support.v4.view.ViewPager.OnPageChangeListener
{
final CDTravelActivity activity;

PageIndicatorListener2(CDTravelActivity paramCDTravelActivity)
{
this.activity = paramCDTravelActivity;
}

@Override
public final void onPageSelected(int paramInt)
{
// pointViews needs at least as many entries as there are pages, or indexing with paramInt throws.
for (int i = 0; i < this.activity.pointViews.length; i++)
{
this.activity.pointViews[paramInt].setBackgroundResource(R.drawable.point1);
if (paramInt != i) {
this.activity.pointViews[i].setBackgroundResource(R.drawable.point2);
}
}
}

@Override
public final void onPageScrolled(int paramInt, float paramFloat, int paramInt2)
{
}

@Override
public final void onPageScrollStateChanged(int paramInt)
{
}
}
