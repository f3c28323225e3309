/*
 * Supplies the marker info window from a single view inflated once and reused for every marker.
 * Each call writes the marker title in red and three snippet parts into its text views. Because
 * getInfoWindow returns a view, AMap uses it as the whole window rather than asking
 * getInfoContents.
 */
package com.tordalix.CDTravel.teamtrv;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.tordalix.CDTravel.R;

final class TeamTrvInfoWindowAdapter implements AMap.InfoWindowAdapter{
	final TeamTrvDetail detail;
	private final View infoView;

	TeamTrvInfoWindowAdapter(TeamTrvDetail paramPeachAutoDetail){
		this.detail = paramPeachAutoDetail;
		this.infoView = paramPeachAutoDetail.getLayoutInflater().inflate(R.layout.fl_teamtrv_detail_item_2, null);
	}

	@Override
	public final View getInfoContents(Marker paramMarker){
		return null;
	}
	
	@Override
	public final View getInfoWindow(Marker paramMarker){
		// The same view is refilled on each call, so a marker with a null title or snippet keeps
		// the text left by the previous marker.
		View infoView = this.infoView;
		String str2 = paramMarker.getTitle();
		String str3 = paramMarker.getSnippet();

		TextView titleText = (TextView)infoView.findViewById(R.id.TextView1);
		TextView subtitleText1 = (TextView)infoView.findViewById(R.id.TextView2);
		TextView subtitleText2 = (TextView)infoView.findViewById(R.id.TextView3);
		TextView subtitleText3 = (TextView)infoView.findViewById(R.id.TextView4);
		System.out.println("sn" + str3);
		
		if (str2 != null){
			SpannableString localSpannableString = new SpannableString(str2);
			localSpannableString
					.setSpan(new ForegroundColorSpan(Color.RED), 0,
							localSpannableString.length(), 0);
			titleText.setText(localSpannableString);
		}
		
		// 摘要以";"分隔三段信息
		if (str3 != null){
			// The snippet must hold at least three ';'-separated parts (the last, the address, may
			// be empty), or indexing throws ArrayIndexOutOfBoundsException.
			subtitleText1.setText(str3.split(";")[0]);
			subtitleText2.setText(str3.split(";")[1]);
			// A limit of -1 keeps a trailing empty part. For "a;b;", this gives a third element
			// "", whereas the plain split above would return only two.
			subtitleText3.setText(str3.split(";", -1)[2]);
		}
		
		return this.infoView;
	}
}
