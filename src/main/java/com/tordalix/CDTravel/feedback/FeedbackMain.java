/*
 * Serves as the feedback menu, with one handler each for dining, hotel, scenic area and shopping.
 * Each handler packs a serializable HashMap under the "map" extra and opens that category's list
 * screen through CommonUtils.startActivityWithExtras. The keys are the ones Feedback's QueryTask
 * reads: title for the page caption, name as the keyword parameter key, method as the service
 * operation, and Rank naming an optional rank parameter.
 */
package com.tordalix.CDTravel.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Scenic.ScenicMain;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.hall.HallMain;
import com.tordalix.CDTravel.hotel.HotelMain;
import com.tordalix.CDTravel.shop.ShopMain;

import java.util.HashMap;

/**
 * 反馈主界面
 */
public class FeedbackMain extends M1Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_feedback_one);

        ActivityStack.getInstance();
        // Registered on ActivityStack like the other screens in this package.
        ActivityStack.push(this);
        
        // 标题
        TextView caption = (TextView) findViewById(R.id.txtTitle);
        caption.setText(CommonUtils.toSpannable("旅游反馈"));
    }
    
    /**
     * 进入餐饮
     * @param view
     */
    public void toHall(View view) {
    	// 传递给列表页面的参数，列表页面根据这些参数加载对应的数据
        HashMap valueMap = new HashMap();
        // Dining and shopping send an empty Rank, which QueryTask skips. Hotel and scenic send
        // HotelRank or SAreaRank, which QueryTask sends with the value -1.
        valueMap.put("title", "餐饮反馈");
        valueMap.put("name", "HallName");
        valueMap.put("method", "GetHallList");
        valueMap.put("Rank", "");
        Bundle mapData = new Bundle();
        mapData.putSerializable("map", valueMap);
        CommonUtils.startActivityWithExtras(context, mapData, HallMain.class);
	}
    
    /**
     * 进入旅馆
     * @param view
     */
    public void toHotel(View view) {
    	//旅馆
        HashMap valueMap = new HashMap();
        valueMap.put("title", "酒店反馈");
        valueMap.put("name", "HotelName");
        valueMap.put("method", "GetHotelList");
        valueMap.put("Rank", "HotelRank");
        Bundle mapData = new Bundle();
        mapData.putSerializable("map", valueMap);        
        CommonUtils.startActivityWithExtras(context, mapData, HotelMain.class);
    }
    
    /**
     * 进入景区
     * @param view
     */
    public void toScenic(View view) {
    	// 场景
        HashMap valueMap = new HashMap();
        valueMap.put("title", "景区反馈");
        valueMap.put("name", "SAreaName");
        valueMap.put("method", "GetSpotList");
        valueMap.put("Rank", "SAreaRank");
        Bundle mapData = new Bundle();
        mapData.putSerializable("map", valueMap);
        // Scenic uses SAreaName as its keyword key. That same value selects the scenic background
        // in QueryTask.
        CommonUtils.startActivityWithExtras(context, mapData, ScenicMain.class);
    }

    /**
     * 进入购物
     * @param view
     */
    public void toShop(View view) {
    	// 购物
        HashMap valueMap = new HashMap();
        valueMap.put("title", "购物反馈");
        valueMap.put("name", "ShopName");
        valueMap.put("method", "GetShopList");
        valueMap.put("Rank", "");
        Bundle mapData = new Bundle();
        mapData.putSerializable("map", valueMap);
        CommonUtils.startActivityWithExtras(context, mapData, ShopMain.class);
    }
}
