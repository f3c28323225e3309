/*
 * Dialog key listener that cancels the dialog when Back is pressed and returns true for every key,
 * so no key reaches the dialog's default handling.
 */
package com.tordalix.CDTravel.traffic;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
	private TrafficOne trafficOne;
	
	
	BackKeyListener(TrafficOne trafficOne)
	{
		this.trafficOne = trafficOne;
	}

	@Override
    public final boolean onKey(DialogInterface dialog,
            int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			dialog.cancel();
		}
		return true;
    }

}
