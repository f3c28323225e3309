/*
 * Shows places near a position as a paged list that the user narrows by name, type and sort order.
 * A new search resets the page index, clears the shared places list and replaces queryTask with a
 * new PlaceQueryTask, which fills places and rebuilds the adapter. The more footer instead appends
 * the next page. The listeners and the adapter read and write this activity's package-private
 * fields directly. When started with a resultCode extra, the activity returns the tapped place to
 * its caller instead of opening a detail screen.
 */
package com.tordalix.CDTravel.place;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import model.AppConfig;
import model.FilterOption;

import java.util.ArrayList;
import java.util.List;

public class NearPlaceMain extends M1Activity
{
	  
		EditText searchInput;
		Button moreButton;
		Button typeButton;
		Button sortButton;
		PlaceAdapter adapter;
		PlaceQueryTask queryTask; 
		
		/**
		 * pageIndex is 1-based and sent as PageIndex. pageCount comes from the server and decides
		 * whether the more button shows.
		 */
		int pageIndex = 1;
		int pageCount = 0;
		int distance = -1;
			
		BitmapDrawable backgroundDrawable = null;
		Bitmap defaultImage = null;
		Drawable blueRow = null;
		Drawable whiteRow = null;
		
		String statusCode = "";
		String resultMessage = "";
		String placeName = "";
		
		/**
		 * One HashMap per place, with string values keyed Id, Name, Type, Distance, Pic, Grade,
		 * CommentNum and others. PlaceAdapter sizes its rows from it, and ResultItemClickListener
		 * reads the tapped entry.
		 */
		List places = new ArrayList();
		List typeOptions = new ArrayList();
		List sortOptions = new ArrayList();		
		FilterOption typeFilter = new FilterOption();
		FilterOption areaFilter = new FilterOption();
		FilterOption sortFilter = new FilterOption();
		ListView listView;

		/**
		 * -1 means a tap opens a detail screen. Any other value is used as the result code when
		 * returning the tapped place.
		 */
		int resultCode = -1;
		/**
		 * 0 in either coordinate means unknown. PlaceQueryTask then takes the position from
		 * locator, and PlaceAdapter shows no distance.
		 */
		double latitude = 0;
		double longitude = 0;
		/**
		 * A result with this Id is skipped when parsed, so the place the caller came from is not
		 * listed.
		 */
		String placeId = "";
		
		AppConfig locator;
		
	    View.OnClickListener clickListener = new ButtonClickListener(this);

		/**
		 * Search button event
		 * @param view
		 */
		public void btnClickQuery(View view)
		{
			// The old task is cancelled first so its late result cannot land in the cleared list.
			// Cancelled AsyncTasks skip onPostExecute.
			this.distance = -1;
			this.placeName = searchInput.getText().toString();
			this.pageIndex = 1;
			this.places.clear();
			this.queryTask.cancel(true);
			this.queryTask = new PlaceQueryTask(this);
			this.queryTask.execute("");

		}
		/**
		 * More event
		 * @param view
		 */
		public void clickMore(View view)
		{
			// places is kept, so the next page is appended rather than replacing the list.
			this.pageIndex += 1;
			this.queryTask.cancel(true);
			this.queryTask = new PlaceQueryTask(this);
			this.queryTask.execute("");
		}
		
	    @Override
	    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
	    	
	    	// Branches on the returned result code, not the request code. 2 carries the chosen
	    	// type filter and 3 the sort filter, both in the Common extra. Either one restarts
	    	// from page 1 with the current search text.
	    	if (resultCode == 2)
	    	{
	    		typeFilter = (FilterOption)data.getSerializableExtra("Common");
	    		typeButton.setText(typeFilter.getName());
	    		
	    		this.placeName = this.searchInput.getText().toString();
	    		this.pageIndex = 1;
	    		this.places.clear();
	    		this.queryTask.cancel(true);
	    		this.queryTask = new PlaceQueryTask(this);
	    		queryTask.execute("");
	    	}
	    	else if (resultCode == 3)
	    	{
	    		sortFilter = (FilterOption)data.getSerializableExtra("Common");
	    		sortButton.setText(sortFilter.getName());

	    		this.placeName = this.searchInput.getText().toString();
	    		this.pageIndex = 1;
	    		this.places.clear();
	    		this.queryTask.cancel(true);
	    		this.queryTask = new PlaceQueryTask(this);
	    		queryTask.execute("");
	    	}

			super.onActivityResult(requestCode, resultCode, data);		
		}
	    
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.fl_near_main);
	
			ActivityStack.getInstance();
			ActivityStack.push(this);
	        
	        try
	        {
	        	this.resultCode = this.getIntent().getIntExtra("resultCode", -1);
	        }
	        catch (Exception e)
	        {
	        	this.resultCode = -1;
	        }
	        
	        try
	        {
		        // A missing extras bundle or an unparseable lat or lng resets all three, so
		        // coordinates later come from locator.
		        this.placeId = this.getIntent().getExtras().getString("placeId");
	        	this.latitude = Double.parseDouble(this.getIntent().getExtras().getString("lat"));
	        	this.longitude = Double.parseDouble(this.getIntent().getExtras().getString("lng"));
	        }
	        catch (Exception e)
	        {
	        	this.placeId = "";
	        	this.latitude = 0;
	        	this.longitude = 0;
	        }
	        
	        this.locator = sysApplication.getConfig();
	        
	    	TextView txtTitle = (TextView)this.findViewById(R.id.txtTitle);
	    	txtTitle.setText(CommonUtils.toSpannable("附近查询"));
	        
		    this.searchInput = (EditText)this.findViewById(R.id.ET_1);
		    
		    this.typeButton = (Button)this.findViewById(R.id.btn1);
		    this.sortButton = (Button)this.findViewById(R.id.btn3);
		    
		    // One shared option with an empty value starts as the type, area and sort filter. The
		    // first query therefore sends PlaceType 0, an empty AddrCode and OrderType 1. The same
		    // option also heads the type list.
		    FilterOption option = new FilterOption();
		    option.setType("AreaRank");
		    option.setName("全部");
		    option.setValue("");
		    this.typeFilter = option;
		    this.areaFilter = option;
		    this.sortFilter = option;
		    this.typeOptions.add(option);
		    

	        // Adds every BizType region to the type options. The region with the fixed name
	        // literal below gets value 0, which changes that shared object.
	        for (int index = 0; index < sysApplication.getRegions().size(); index++)
	        {
	        	if (((FilterOption)sysApplication.getRegions().get(index)).getType().trim().equals("BizType"))
		        {
	        		if (((FilterOption)sysApplication.getRegions().get(index)).getName().trim().equals("其他"))
	        		{
	        			((FilterOption)sysApplication.getRegions().get(index)).setValue("0");
	        		}
		        	this.typeOptions.add(sysApplication.getRegions().get(index));
		        }
	        }
	        
		    typeButton.setOnClickListener(clickListener);
		    sortButton.setOnClickListener(clickListener);
		    
		    this.listView = (ListView)NearPlaceMain.this.findViewById(R.id.listView);
		    
		    listView.setOnItemClickListener(new ResultItemClickListener(this));
		    
		    this.blueRow = this.getResources().getDrawable(R.drawable.blue_list);
		    this.whiteRow = this.getResources().getDrawable(R.drawable.white_list);

		    this.defaultImage = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.shop_img_bg)).getBitmap();

		    // The more button sits in a list footer, so list positions from places.size() upward
		    // belong to the footer.
		    LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		    View view = mInflater.inflate(R.layout.more, null, false);
		    this.moreButton = (Button) view.findViewById(R.id.btn_more);
		    listView.addFooterView(view);
	    	
	    	// The first query runs at once; its onPreExecute shows progress dialog 0.
	    	this.queryTask = new PlaceQueryTask(this);
			this.queryTask.execute("");
	    }

			@Override
			protected Dialog onCreateDialog(int id) 
			{		
				ProgressDialog progress;
				
				AlertDialog.Builder ad;
				Dialog dialog;
				switch (id) {
				// Dialog 3 shows the server's Result text after a non-zero Code. Its button runs
				// DialogOkListener.
				case 3:
					ad = new AlertDialog.Builder(this);
					ad.setTitle(this.getString(R.string.log_title)).setMessage(this.resultMessage);
		            ad.setPositiveButton(this.getString(R.string.log_yes), new DialogOkListener(this));

		            dialog = ad.create();
		            
					break;
				// Progress dialog shown while a query runs. PlaceQueryTask removes it on
				// completion, and cancelling it ends the activity.
				case 0:
					progress = new ProgressDialog(this);
					progress.setMessage(this.getString(R.string.log_progress)); 
					progress.setIndeterminate(true);
					progress.setCancelable(true);
				    progress.setOnCancelListener(new CancelDialogListener(this));
					dialog = progress;
		            break;
				default:
					dialog = super.onCreateDialog(id);
					break;
				}
				return dialog;
			} 
			
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Back cancels the query so its result is not applied after the activity closes.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				this.queryTask.cancel(true);
			}
			return super.onKeyDown(keyCode, event);
		}
}
