/*
 * Leisure-activity menu with five image handlers that each open ActivityMain for one category. On
 * creation, onCreate collects every "BizType" entry from the application regions into items. Each
 * handler then searches items for the entry whose trimmed value matches its own code and passes it
 * as the "common" extra. When nothing matches, a new empty FilterOption is sent instead.
 */
package com.tordalix.CDTravel.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;
import model.FilterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * <h3>首页</h3> 进入二级页面用此类
 * 
 */
public class ActivityOne1 extends M1Activity
{

	BitmapFactory.Options options = new BitmapFactory.Options();
	List items = new ArrayList();
	Drawable imageBg = null;
	/**
	 * Field initializers run after the superclass constructor, so this refers to this activity.
	 * The click handlers use it to start ActivityMain.
	 */
	Context context = this;
	
	public void activityImg1(View v) {
		
		Bundle extras = new Bundle();
		FilterOption item = new FilterOption();
		// The first match wins because of the break, and values are trimmed, so " 5" also matches
		// "5".
		for(int i = 0;i < items.size();i++){
			if(((FilterOption)items.get(i)).getValue().trim().equals("5")){
				item = (FilterOption)items.get(i);
				break;
			}
		}
	
		// The key "common" matches the extra that ActivityMain.onCreate reads.
		extras.putSerializable("common", item);
		CommonUtils.startActivityWithExtras(context, extras, ActivityMain.class);
	}
	public void activityImg2(View v) {
		
		Bundle extras = new Bundle();
		FilterOption item = new FilterOption();
		for(int i = 0;i < items.size();i++){
			// Same lookup as activityImg1, with the value "7".
			if(((FilterOption)items.get(i)).getValue().trim().equals("7")){
				item = (FilterOption)items.get(i);
				break;
			}
		}
	
		extras.putSerializable("common", item);
		CommonUtils.startActivityWithExtras(context, extras, ActivityMain.class);
	}
	public void activityImg3(View v) {
		
		Bundle extras = new Bundle();
		FilterOption item = new FilterOption();
		for(int i = 0;i < items.size();i++){
			// Same lookup with the value "10".
			if(((FilterOption)items.get(i)).getValue().trim().equals("10")){
				item = (FilterOption)items.get(i);
				break;
			}
		}
	
		extras.putSerializable("common", item);
		CommonUtils.startActivityWithExtras(context, extras, ActivityMain.class);
	}
	public void activityImg4(View v) {
		
		Bundle extras = new Bundle();
		FilterOption item = new FilterOption();
		for(int i = 0;i < items.size();i++){
			// Same lookup with the value "11".
			if(((FilterOption)items.get(i)).getValue().trim().equals("11")){
				item = (FilterOption)items.get(i);
				break;
			}
		}
	
		extras.putSerializable("common", item);
		CommonUtils.startActivityWithExtras(context, extras, ActivityMain.class);
	}
	public void activityImg5(View v) {
		Bundle extras = new Bundle();
		FilterOption item = new FilterOption();
		for(int i = 0;i < items.size();i++){
			// Same lookup with the value "6".
			if(((FilterOption)items.get(i)).getValue().trim().equals("6")){
				item = (FilterOption)items.get(i);
				break;
			}
		}
	
		extras.putSerializable("common", item);
		CommonUtils.startActivityWithExtras(context, extras, ActivityMain.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_activity_one);
		ActivityStack.getInstance();
		ActivityStack.push(this);
	
		Context context = this.context;
		((TextView) findViewById(R.id.txtTitle)).setText(CommonUtils.toSpannable("休闲活动"));

		// Same "BizType" filter as ActivityOne, filling the items list that the five handlers
		// search.
		for (int i = 0; i < sysApplication.getRegions().size(); i++)
		{
			FilterOption item = (FilterOption) sysApplication.getRegions().get(i);
			if (item.getType().trim().equals("BizType"))
			{
				this.items.add(item);
			}
		}

	}

}
