/*
 * Feeds the dialog's list of prepared page views to a ViewPager. Each page's view is attached when
 * the pager needs it and detached when the page leaves.
 */
package com.tordalix.CDTravel;

import android.support.v4.view.ViewPager;
import android.view.View;

final class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
	
	// 页面数量
	@Override
    public final int getCount() {
        return dialog.pageViews.size();
    }

	@Override
    public final boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    // 添加并返回指定位置的页面
    @Override
    public final Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) dialog.pageViews.get(position));
        // The page's view itself is returned as its key, which is why isViewFromObject can compare
        // by identity.
        return dialog.pageViews.get(position);
    }

    @Override
    public final int getItemPosition(Object object) {
        // The base PagerAdapter answers POSITION_UNCHANGED, so existing pages keep their place
        // after a data-set change.
        return super.getItemPosition(object);
    }

    // 移除指定位置的页面
    @Override
    public final void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) dialog.pageViews.get(position));
    }
    
    ImagePagerAdapter(ImageDialog1 imagedialog1) {
        super();
        dialog = imagedialog1;
    }
    
    final ImageDialog1 dialog;

}
