/*
 * Entry screen offering four navigation categories. Each button handler builds a map with the
 * title, the keyword parameter name, the service method and the rank parameter name. It then
 * starts that category's screen with the map under the navigation extra.
 */
package com.tordalix.CDTravel.navigation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Scenic.ScenicMain;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.hall.HallMain;
import com.tordalix.CDTravel.hotel.HotelMain;
import com.tordalix.CDTravel.shop.ShopMain;

import java.util.HashMap;

//导航
public class NavigationOne extends M1Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载布局文件
		setContentView(R.layout.fl_navigation_one);

		// 加入到容器堆栈
		ActivityStack.getInstance();
		ActivityStack.push(this);
		
		TextView titleText = (TextView) findViewById(R.id.txtTitle);
		titleText.setText(CommonUtils.toSpannable("\u65c5\u6e38\u5bfc\u822a"));
	}
	
	/**
	 * 用餐导航
	 */
	public void toHall(View v) {
		// 包含标题、查询字段、请求方法和等级字段
		HashMap params = new HashMap();
		// An empty Rank entry is skipped by QueryTask, so no rank parameter is added for dining
		// and shopping wherever such a map reaches it.
		params.put("title", "\u9910\u996e\u5bfc\u822a");
		params.put("name", "HallName");
		params.put("method", "GetHallList");
		params.put("Rank", "");
		Bundle b = new Bundle();
		b.putSerializable("navigation",params);
		CommonUtils.startActivityWithExtras(context, b, HallMain.class);
	}
	
	/**
	 * 酒店导航
	 */
	public void toHotel(View v) {
		// 包含标题、查询字段、请求方法和等级字段
		HashMap params = new HashMap();
		// Where QueryTask reads such a map, a non-empty Rank such as HotelRank is sent with the
		// value -1.
		params.put("title", "\u9152\u5e97\u5bfc\u822a");
		params.put("name", "HotelName");
		params.put("method", "GetHotelList");
		params.put("Rank", "HotelRank");
		Bundle b = new Bundle();
		b.putSerializable("navigation",params);
		CommonUtils.startActivityWithExtras(context, b, HotelMain.class);
	}
	
	/**
	 * 景区导航
	 */
	public void toScenic(View v) {
		// 包含标题、查询字段、请求方法和等级字段
		HashMap params = new HashMap();
		params.put("title", "\u666f\u533a\u5bfc\u822a");
		params.put("name", "SAreaName");
		// GetSpotList is also the method that MainButtonListener checks to choose code 4 for the
		// distance picker.
		params.put("method", "GetSpotList");
		params.put("Rank", "SAreaRank");
		Bundle b = new Bundle();
		b.putSerializable("navigation",params);
		CommonUtils.startActivityWithExtras(context, b, ScenicMain.class);
	}
	
	/**
	 * 购物导航
	 */
	public void toShop(View v) {
		// 包含标题、查询字段、请求方法和等级字段
		HashMap params = new HashMap();
		// Shopping uses ShopName as its keyword field and, like dining, has no rank field.
		params.put("title", "\u8d2d\u7269\u5bfc\u822a");
		params.put("name", "ShopName");
		params.put("method", "GetShopList");
		params.put("Rank", "");
		Bundle b = new Bundle();
		b.putSerializable("navigation",params);
		CommonUtils.startActivityWithExtras(context, b, ShopMain.class);
	}
}
