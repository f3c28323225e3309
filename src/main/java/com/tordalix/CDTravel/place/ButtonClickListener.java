/*
 * Handles taps on the type and sort buttons. The tapped button gets the highlighted spanner
 * background and the other is reset. It then starts DialogCommntActivity for a result, passing the
 * matching option list under dataList. NearPlaceMain.onActivityResult reads the choice and re-runs
 * the search.
 */
package com.tordalix.CDTravel.place;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class ButtonClickListener implements View.OnClickListener
{
	final NearPlaceMain owner;

	ButtonClickListener(NearPlaceMain activity)
	{
		this.owner = activity;
	}

	@Override
	public final void onClick(View v) 
	{				
		Intent intent;
		Bundle bundle;
		switch (v.getId())
		{
			// Type button: sends typeOptions, built in onCreate from the BizType regions, tagged
			// with 2 both as the resultCode extra and as the request code.
			case R.id.btn1:  
				owner.typeButton.setBackgroundResource(R.drawable.btn_spanner_b);	
				owner.sortButton.setBackgroundResource(R.drawable.btn_spanner);	
				
				intent = new Intent();
				bundle = new Bundle();
				bundle.putSerializable("dataList", (Serializable)owner.typeOptions);
				intent.putExtra("resultCode", 2);
				intent.setClass(owner.context, DialogCommntActivity.class);
				intent.putExtras(bundle);

				owner.startActivityForResult(intent, 2);						
				break;  
			// Sort button: same flow, with sortOptions and code 3.
			case R.id.btn3: 
				owner.sortButton.setBackgroundResource(R.drawable.btn_spanner_b);	
				owner.typeButton.setBackgroundResource(R.drawable.btn_spanner);	
				
				intent = new Intent();
				bundle = new Bundle();
				bundle.putSerializable("dataList", (Serializable)owner.sortOptions);
				intent.putExtra("resultCode", 3);
				intent.setClass(owner.context, DialogCommntActivity.class);
				intent.putExtras(bundle);

				owner.startActivityForResult(intent, 3);
				break;
		}
    } 
}
