/*
 * Same paged, searchable trace list as TraceList, driven by TraceList1LoadTask, TraceList1Adapter
 * and the TraceList1 listeners. It shows a fixed title whatever category arrives in the "common"
 * extra. pageIndex, keyword and results hold the paging state shared with the load task and
 * listeners. Each new request cancels the previous task before starting another.
 */
package com.tordalix.CDTravel.line;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Scenic.SpannerAdapter;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import model.FilterOption;

import java.util.ArrayList;
import java.util.List;

public class TraceList1 extends M1Activity implements OnLoadMoreListener {

	PullDownView pullDownView;
	ListView listView;

	SpannerAdapter subjectAdapter;
	Spinner subjectSpinner;
	
	EditText searchBox;
	
	TraceList1Adapter pageAdapter;
	FilterOption common = null;

	TraceList1LoadTask loadTask;
	/**
	 * One-based page number; paging increases it and a new search resets it to 1.
	 */
	int pageIndex = 1;
	String resultCode = "";

	String message = "";
	Drawable selectedBg = null;
	Drawable normalBg = null;

	int count = 0;
	String keyword = "";
	
	int pageCount = 0;

	/**
	 * Rows gathered across pages; a new search clears it.
	 */
	List results = new ArrayList();
	List subjects = new ArrayList();
	String selectedSubject = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fl_trace_list);
		ActivityStack.getInstance();
		ActivityStack.push(this);

		subjectSpinner = (Spinner)findViewById(R.id.spinner1);
		Bundle extras = this.getIntent().getExtras();
		// Read here even though the title below does not use it.
		common = (FilterOption) extras.getSerializable("common");
		TextView Title = (TextView) this.findViewById(R.id.txtTitle);
		selectedBg = this.getResources().getDrawable(R.drawable.blue_list);
		normalBg = this.getResources().getDrawable(R.drawable.white_list);
		Title.setText(CommonUtils.toSpannable("精品长线游"));
		searchBox = (EditText) this.findViewById(R.id.ET_1);
		
		// This leading entry has an empty value and sits at spinner position 0, before the
		// application's TrackSubject options.
		FilterOption item1 = new FilterOption();
		item1.setType("TrackSubject");
		item1.setName("全部");
		item1.setValue("");
		subjects.add(item1);
		for (int j = 0; j < sysApplication.getRegions().size(); j++) {
			FilterOption o = ((FilterOption) sysApplication.getRegions().get(j));
			if (o.getType().trim().equals("TrackSubject")) {
				subjects.add(o);
			}
		}
		subjectAdapter = new SpannerAdapter(this.context, subjects);
		subjectSpinner.setAdapter(subjectAdapter);
		subjectSpinner.setOnItemSelectedListener(new TraceList1SelectionListener(
				this));
		
		pullDownView = (PullDownView) this.findViewById(R.id.listView);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setOnItemClickListener(new TraceList1ItemClickListener(this));

		// Lets the pull-down view call onLoadMore when it needs the next page.
		pullDownView.setLoadMoreListener(this);
		loadTask = new TraceList1LoadTask(this);
		loadTask.execute("");

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {

		ProgressDialog openWaiting = null;
		if (id == 0) {
			openWaiting = new ProgressDialog(this);
			openWaiting.setMessage(this.getString(R.string.log_progress
					));
			openWaiting.setIndeterminate(true);
			openWaiting.setCancelable(true);
			openWaiting.setOnCancelListener(new TraceList1CancelListener(this));
			return openWaiting;
		} else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getString(R.string.log_title)).setMessage(
					message);
			builder.setPositiveButton(this.getString(R.string.log_yes),
					new TraceList1DialogClickListener(this));
			return builder.create();

		} else {
			return super.onCreateDialog(id);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Moves to the next page, for example from 3 to 4, cancelling the running task so only the
	 * newer request goes on.
	 */
	public void clickMore(View v) {
		pageIndex++;
		loadTask.cancel(true);
		loadTask = new TraceList1LoadTask(this);
		loadTask.execute("");
	}

	@Override
	public final void onLoadMore() {
		pageIndex++;
		System.out.println("PageIndex" + pageIndex);

		// Stops the previous task through CommonUtils.cancelTask before starting the task for the
		// new page.
		CommonUtils.cancelTask(loadTask);
		loadTask = new TraceList1LoadTask(this);
		loadTask.execute("");
	}
	
	/**
	 * Starts a new search: reads the keyword, returns to page 1, empties results and the list,
	 * then cancels the old task and starts a new one.
	 */
	public void  btnClickQuery(View v) {

		keyword = searchBox.getText().toString();
		pageIndex = 1;
		results.clear();
		// pageAdapter stays null until first set, so the refresh is skipped when nothing has been
		// bound yet.
		if (pageAdapter != null) pageAdapter.notifyDataSetChanged();
		loadTask.cancel(true);

		loadTask = new TraceList1LoadTask(this);
		loadTask.execute("");

	}

}
