/*
 * OK handler for the error dialog that NearPlaceMain shows after a failed query. If a list already
 * exists, it is redrawn and the more button hidden, so no further page is offered.
 */
package com.tordalix.CDTravel.place;

import android.content.DialogInterface;
import android.widget.Button;

final class DialogOkListener implements DialogInterface.OnClickListener
{
	final NearPlaceMain owner;
	
	DialogOkListener(NearPlaceMain activity)
	{
		this.owner = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		if (this.owner.adapter != null)
		{
			this.owner.adapter.notifyDataSetChanged();
			this.owner.moreButton.setVisibility(Button.GONE);
		}
	}
}
