/*
 * Opens the area or type picker from SecurityMain's two filter buttons. The tapped button gets
 * btn_spanner_b and the other btn_spanner; other view ids are ignored.
 */
package com.tordalix.CDTravel.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class TabClickListener implements View.OnClickListener
{

	TabClickListener(SecurityMain activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn2:
			{
				activity.areaButton.setBackgroundResource(R.drawable.btn_spanner_b);
				activity.typeButton.setBackgroundResource(R.drawable.btn_spanner);
				Intent intent = new Intent(activity.context, DialogAddressActivity.class);
				// The resultCode extra carries the same value as the request code, 2 for the area
				// picker.
				intent.putExtra("resultCode", 2);
				activity.startActivityForResult(intent, 2);
				break;
			}
			case R.id.btn3:
			{
				activity.typeButton.setBackgroundResource(R.drawable.btn_spanner_b);
				activity.areaButton.setBackgroundResource(R.drawable.btn_spanner);
				Intent intent1 = new Intent(activity.context, DialogCommntActivity.class);
				Bundle bundle = new Bundle();
				// Only the type picker receives pendingList, under the key dataList.
				bundle.putSerializable("dataList", (Serializable)activity.pendingList);
				intent1.putExtra("resultCode", 3);
				intent1.putExtras(bundle);
				activity.startActivityForResult(intent1, 3);
				break;
			}
			default:
				break;
		}
	}

	final SecurityMain activity;
}
