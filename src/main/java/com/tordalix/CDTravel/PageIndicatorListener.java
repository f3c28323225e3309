/*
 * Keeps the dialog's row of indicator dots in step with the ViewPager by highlighting the dot of
 * the selected page.
 */
package com.tordalix.CDTravel;

final class PageIndicatorListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	
	// 高亮当前页对应的指示点，其余指示点恢复默认
	public final void onPageSelected(int position) {
        for (int i= 0; i < dialog.pointViews.length; i++) {
        	// With position 2 and four dots, dot 2 is set to point1 on each pass and dots 0, 1 and
        	// 3 to point2; position must be below pointViews.length.
        	dialog.pointViews[position].setBackgroundResource(R.drawable.point1);
            if (position != i) {
            	dialog.pointViews[i].setBackgroundResource(R.drawable.point2);
            }
        }
    }

	@Override
    public final void onPageScrollStateChanged(int i) {
    }
	
	@Override
    public final void onPageScrolled(int i, float f, int pixels) {
    }

    PageIndicatorListener(ImageDialog1 imagedialog1) {
        dialog = imagedialog1;
    }

    final ImageDialog1 dialog;
}
