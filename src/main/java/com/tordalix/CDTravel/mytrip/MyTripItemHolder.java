/*
 * Holds one trip member row's view and looks up its delete button, call button and status text on
 * first use, caching each result.
 */
package com.tordalix.CDTravel.mytrip;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class MyTripItemHolder {
	
	final MyTripDetail	detail;
	View view = null;
	TextView infoText = null;
	TextView detailText = null;
	Button deleteButton = null;
	Button callButton = null;
	TextView statusText = null;

	public MyTripItemHolder(final MyTripDetail myTripDetail, final View view) {
		this.detail = myTripDetail;
		this.view = view;
		// statusText is not reset here, but its field initializer already leaves it null.
		this.infoText = null;
		this.detailText = null;
		this.deleteButton = null;
		this.callButton = null;
	}

    /**
     * Each getter returns the cached view after the first call, so repeated calls skip the
     * findViewById lookup.
     */
    public final Button getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = (Button) view.findViewById(R.id.del);
        }
        return deleteButton;
    }
    
    public final Button getCallButton() {
        if (callButton == null) {
            callButton = (Button) view.findViewById(R.id.btn_call);
        }
        return callButton;
    }
    
    public final TextView getStatusText() {
        if (statusText == null) {
            statusText = (TextView) view.findViewById(R.id.status);
        }
        return statusText;
    }
}
