/*
 * Key handler for ShopMain's progress dialog: the back key cancels the dialog and any running page
 * query.
 */
package com.tordalix.CDTravel.shop;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ShopKeyListener implements DialogInterface.OnKeyListener {
	ShopKeyListener(ShopMain shopmain)
    {
        shopMain = shopmain;
    }

    public final boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2)
    {
        // 4 is the back key
        if(arg1 == 4)
        {
            arg0.cancel();
            if(shopMain.queryTask != null)
                shopMain.queryTask.cancel(true);
        }
        // Returning true for every key means the dialog consumes all keys, not only back.
        return true;
    }

    final ShopMain shopMain;
}
