/*
 * Lists the entertainment business categories. On creation it copies each application region entry
 * whose trimmed type is "BizType" into bizItems, in the application's order. CommonListAdapter
 * then displays them, and OneItemClickListener handles taps.
 */
package com.tordalix.CDTravel.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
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
public class ActivityOne extends M1Activity
{

	CommonListAdapter adapter;
	ListView listView;


	List bizItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_line_main);
		ActivityStack.getInstance();
		ActivityStack.push(this);
		
		Context context = this.context;
		((TextView) findViewById(R.id.txtTitle)).setText(CommonUtils.toSpannable("娱乐活动"));
		listView = (ListView) findViewById(R.id.listView);

		// getRegions() is called again on every loop pass. Each entry's getType() must be non-null
		// for the trim to succeed.
		for (int i = 0; i < sysApplication.getRegions().size(); i++)
		{
			FilterOption item = (FilterOption) sysApplication.getRegions().get(i);
			if (item.getType().trim().equals("BizType"))
			{
				this.bizItems.add(item);
			}
		}

		this.adapter = new CommonListAdapter(this);
		listView.setAdapter(this.adapter);

		listView.setOnItemClickListener(new OneItemClickListener(this));

	}

}
