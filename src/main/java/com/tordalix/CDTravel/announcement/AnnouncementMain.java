/*
 * List screen for announcements. onCreate sets the title, loads the blue and white list
 * backgrounds, attaches an item click listener and a "more" footer, then starts an
 * AnnouncementListTask. clickMore moves to the next page, and btnClickQuery goes back to page 1
 * with the rows cleared; both cancel the current task and start a new one. Progress dialog 0 and
 * error dialog 3 each get their own listener, and Back cancels the running load.
 */
package com.tordalix.CDTravel.announcement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementMain extends M1Activity{
 
	ListView listView ;
	Button moreButton;
	AnnouncementAdapter adapter;
	AnnouncementListTask loadTask;
	/**
	 * Starts at 1; clickMore adds one, and btnClickQuery resets it to 1.
	 */
	int pageIndex = 1;
	int pageCount = 0;
	
	String resultCode = "";
	String errorMessage = "";
	Drawable blueBackground= null;
	Drawable whiteBackground=null;
	/**
	 * btnClickQuery is the only method in this class that clears it.
	 */
	List items = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_announcement_main);
		ActivityStack.getInstance();
		ActivityStack.push(this);
		
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		String title = "安全公告信息";
		
		txtTitle.setText(CommonUtils.toSpannable(title));
		
		blueBackground= getResources().getDrawable(R.drawable.blue_list);
		whiteBackground= getResources().getDrawable(R.drawable.white_list);
		
		listView = (ListView)this.findViewById(R.id.listView);		
		listView.setOnItemClickListener(new AnnouncementItemClickListener(this));
		
		LayoutInflater mInflater =
                 (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, then added to the list as its footer.
		View moreView = mInflater.inflate(R.layout.more, null, false);

        moreButton = (Button)moreView.findViewById(R.id.btn_more);
		listView.addFooterView(moreView);
		
   		loadTask = new AnnouncementListTask(this);
		loadTask.execute("");
         
	}

	public void clickMore(View view){
		pageIndex++;
   		// Cancels the running task first; a new task object is built for every load.
   		loadTask.cancel(true);

   		loadTask = new AnnouncementListTask(this);
		loadTask.execute("");
	}
	
	public void btnClickQuery(View view){
		pageIndex = 1;
		// Clears the old rows before page 1 is fetched again.
		items.clear();
   		loadTask.cancel(true);

   		loadTask = new AnnouncementListTask(this);
		loadTask.execute("");
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
			case 0:
				ProgressDialog ld = new ProgressDialog(this);
				ld.setMessage(getString(R.string.log_progress));
				ld.setIndeterminate(true);
				ld.setCancelable(true);
				ld.setOnCancelListener(new AnnouncementCancelListener(this));
				return ld;
			case 3:
				AlertDialog.Builder eb = new AlertDialog.Builder(this);
				eb.setTitle(getString(R.string.log_title)).setMessage(errorMessage);
				eb.setPositiveButton(getString(R.string.log_yes),
						new AnnouncementDialogClickListener(this));

				return eb.create();
		}

		return super.onCreateDialog(id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
