/*
 * Dialog button handler for ShopMain that, once a list page has produced an adapter, redraws the
 * rows and ends the pull-down list's load-more state and footer.
 */
package com.tordalix.CDTravel.shop;

import android.content.DialogInterface;

final class ShopDialogClickListener implements DialogInterface.OnClickListener {
	ShopDialogClickListener(ShopMain shopmain)
    {
        shopMain = shopmain;
    }

    public final void onClick(DialogInterface arg0, int arg1)
    {
        if(shopMain.shopAdapter != null)
        {
            shopMain.shopAdapter.notifyDataSetChanged();
            shopMain.pullDownView.finishLoadMore();
            shopMain.pullDownView.hideFooter();
        }
    }

    final ShopMain shopMain;
}
