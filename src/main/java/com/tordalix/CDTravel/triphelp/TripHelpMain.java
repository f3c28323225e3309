/*
 * Searches trips by name, type and subject and lists the results page by page. The filters are
 * turned into XML by buildRequestXml and kept in requestXml. Each load starts a fresh
 * LoadAssistantTask on this activity for the current pageIndex. A new query or a changed filter
 * clears trips and resets pageIndex to 1 before loading. Pull-to-load-more and clickMore only
 * advance the page and keep the request. Type and subject choices come back through
 * onActivityResult.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.FilterOption;

public class TripHelpMain extends M1Activity implements OnLoadMoreListener{
	Button typeButton;
	Button subjectButton;
	EditText trackNameEdit;
	PullDownView pullDownView;
	ListView resultListView; 
	

	/**
	 * pageIndex is 1-based: each load-more adds one before its task runs, and a new search puts it
	 * back to 1.
	 */
	int pageIndex = 1;
	int pageCount = 0;
	String responseCode = "";
	/**
	 * alertMessage is the text of dialog 3, copied into the dialog on each show.
	 */
	String alertMessage = "";
	BitmapDrawable bitmapBackground = null;
	Drawable blueListBackground = null;
	Drawable whiteListBackground = null;
	String keyword = "";


	/**
	 * trips is cleared, and the adapter notified, on every new search, so rows from the old query
	 * vanish before the new load.
	 */
	List<HashMap<String, String>> trips =  new ArrayList<HashMap<String, String>>();;
	/**
	 * Both filter lists hold FilterOption objects; onCreate puts the shared "all" option first,
	 * then matching entries from the application's regions.
	 */
	List typeList =  new ArrayList();
	List subjectList =  new ArrayList(); 
	FilterOption selectedType = new FilterOption();
	FilterOption selectedSubject = new FilterOption();
	
	TripHelpMainAdapter tripAdapter;

	LoadAssistantTask loadTask;
	String requestXml = "";
	
	/**
	 * Called by PullDownView when more rows are wanted; it advances one page and reuses
	 * requestXml, so the last search's filters still apply.
	 */
	@Override
	public final void onLoadMore() {
		//请求并加载数据
		pageIndex += 1;
		
		System.out.println("PageIndex"+pageIndex);
		// A fresh task is made for every load; the previous one is asked to stop first so an
		// earlier load does not carry on beside it.
		CommonUtils.cancelTask(loadTask);
		loadTask = new LoadAssistantTask(this, (byte) 0);
		loadTask.execute("");
	}

	/**
	 * Starts a new search. It clears the shown rows, returns to page 1, rebuilds the request from
	 * the text field and current filters, then stops the old load and starts a fresh one.
	 */
	public void btnClickQuery(View b){
		keyword = trackNameEdit.getText().toString();
		trips.clear();
		if (tripAdapter != null) tripAdapter.notifyDataSetChanged();
		pageIndex = 1;
		requestXml = buildRequestXml();
		loadTask.cancel(true);
		loadTask = new LoadAssistantTask(this, (byte) 0);
		loadTask.execute("");
	}
	/**
	 * Works like onLoadMore, but cancels the old task directly.
	 */
	public void clickMore(View source){
		pageIndex += 1;
		loadTask.cancel(true);
		loadTask = new LoadAssistantTask(this, (byte) 0);
		loadTask.execute("");
	}
	public void customTrip(View v){
		CommonUtils.startActivityInNewTask(activityContext, CustomTripMain.class);
	}
	/**
	 * Result code 2 returns a chosen type and 5 returns a chosen subject, both under the extra
	 * "Common". Either one restarts the search from page 1 with the new filter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode==2) {
			selectedType = (FilterOption)(data.getSerializableExtra("Common"));
			typeButton.setText(selectedType.getName());
			keyword = trackNameEdit.getText().toString();
			requestXml = buildRequestXml();
			pageIndex = 1;
			trips.clear();
			if (tripAdapter != null) tripAdapter.notifyDataSetChanged();
			loadTask.cancel(true);
			loadTask = new LoadAssistantTask(this, (byte) 0);
			loadTask.execute("");
		}
		if (resultCode==5) {
			selectedSubject = (FilterOption)(data.getSerializableExtra("Common"));
			subjectButton.setText(selectedSubject.getName());
			keyword = trackNameEdit.getText().toString();
			requestXml = buildRequestXml();
			pageIndex = 1;
			trips.clear();
			if (tripAdapter != null) tripAdapter.notifyDataSetChanged();
			loadTask.cancel(true);
			loadTask = new LoadAssistantTask(this, (byte) 0);
			loadTask.execute("");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		// Registering in ActivityStack lets finishAll, called from other screens in this package,
		// close this one too.
		ActivityStack.getInstance().push(this);
		//设置布局  
		setContentView(R.layout.fl_triphelp_main);
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		Context context = this.activityContext;

		txtTitle.setText(CommonUtils.toSpannable("行程规划第一步"));
		
		// One "all" option with an empty value is shared by both filter lists and is the starting
		// selection for type and subject.
		FilterOption allOption = new  FilterOption();
		allOption.setType("AreaRank");
		allOption.setName("全部");
		allOption.setValue("");
		typeList.add(allOption);
		subjectList.add(allOption);
		
		// trackNameEdit has to be found before buildRequestXml runs below, since the request reads
		// its text.
		trackNameEdit = (EditText)findViewById(R.id.ET_1);
		
		// Regions whose type trims to "TrackType" become type choices; trimming lets padded type
		// names still match.
		for(int i=0;i<sysApplication.getRegions().size();i++)
		{
			FilterOption option = (FilterOption)sysApplication.getRegions().get(i);
			if(option.getType().trim().equals("TrackType"))
			{	
				typeList.add(option);
			}
		}
		
		// A second pass over the same regions collects the "TrackSubject" entries for the subject
		// list.
		for(int i=0;i<sysApplication.getRegions().size();i++)
		{
			FilterOption option = (FilterOption)sysApplication.getRegions().get(i);
			if(option.getType().trim().equals("TrackSubject"))
			{	
				subjectList.add(option);
			}
		}

		typeButton = (Button)findViewById(R.id.btn2);
		subjectButton = (Button)findViewById(R.id.btn3);
		selectedType = allOption;
		selectedSubject = allOption;
		typeButton.setOnClickListener(buttonClickListener);
		subjectButton.setOnClickListener(buttonClickListener);
		pullDownView = (PullDownView)findViewById(R.id.listView);  
		resultListView=pullDownView.getListView();
		resultListView.setDivider(null);
		resultListView.setOnItemClickListener(new TripItemClickListener(this));
		blueListBackground = getResources().getDrawable(R.drawable.blue_list);
		whiteListBackground = getResources().getDrawable(R.drawable.white_list);

		pullDownView.setLoadMoreListener(this);

		loadTask = new LoadAssistantTask(this, (byte) 0);
		requestXml = buildRequestXml();
		loadTask.execute("");
	}  
	/**
	 * This field is set when the instance is built, before onCreate, so it is ready when onCreate
	 * attaches it to both filter buttons.
	 */
	View.OnClickListener buttonClickListener =  new TabClickListener(this);

	@Override  
	protected Dialog onCreateDialog(int id) {  
		Dialog m_Dialog = null;  
		// Dialog 0 is an indeterminate progress spinner that the user cannot cancel; key presses
		// go to BackKeyListener instead.
		if (id==0) { //进度框

			ProgressDialog dlg = new ProgressDialog(this);  
			m_Dialog = dlg;  
			dlg.setMessage(getString(R.string.log_progress));  
			dlg.setIndeterminate(true);  
			dlg.setCancelable(false);  
			dlg.setOnKeyListener(new BackKeyListener(this));
		}     
		else if (id==3){// 弹出框  
			AlertDialog.Builder builder = new AlertDialog.Builder(this);  
			builder.setTitle(getString(R.string.log_title)).setMessage(alertMessage);  
			builder.setPositiveButton(getString(R.string.log_yes),new RefreshDialogListener(this));
			m_Dialog = builder.create();	
		} else {  
			m_Dialog = super.onCreateDialog(id);  
		}  
		return m_Dialog;  
	}

	/**
	 * Managed dialogs are created once and then reused. This refreshes dialog 3 with the current
	 * alertMessage on each show.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 3:
			((AlertDialog) dialog).setMessage(alertMessage);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Builds the search request body from the text field and the selected options. Only the track
	 * name is HTML-escaped. For example, the text a<b with type value X gives
	 * <TrackName>a&lt;b</TrackName> and <TrackType>X</TrackType>. SArea is always sent empty.
	 */
	private String buildRequestXml(){
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<Data>";
		// the track name is user input, so it is escaped before going into the XML
		xml += "<TrackName>" +  TextUtils.htmlEncode(trackNameEdit.getText().toString()) + "</TrackName>";
		xml += "<Subject>" +  selectedSubject.getValue() + "</Subject>";
		xml += "<SArea>" +  "" + "</SArea>";
		xml += "<TrackType>" +  selectedType.getValue() + "</TrackType>";
		xml += "</Data>";
		return xml;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the running load, and then the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)        
		{
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
