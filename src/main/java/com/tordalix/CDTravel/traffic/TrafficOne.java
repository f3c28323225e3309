/*
 * Traffic module screen that lists five fixed entries, each a map with a Description and a Url.
 * onCreate builds these entries into items, and each onResume shows them through a newly created
 * TrafficItemAdapter. Row taps go to OpenUrlItemClickListener. A pull for more only increments
 * pageIndex and loads nothing. onCreateDialog builds a progress dialog (id 0), a network-error
 * dialog whose button runs FinishClickListener (id 1), and a dialog showing message with
 * RefreshClickListener (id 3).
 */
package com.tordalix.CDTravel.traffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.FilterOption;

/**
 * @ClassName TrafficOne
 *            <p>
 *            交通出行子模块主界面
 */
public class TrafficOne extends M1Activity implements OnLoadMoreListener {

	// 搜索内容框
	EditText searchBox;

	// 分页列表
	PullDownView pullDownView;

	// 分页列表控件
	ListView listView;

	// 分页列表适配器
	TrafficItemAdapter adapter;

	LinearLayout buttonLayout;

	int startIndex = 0;
	// 分页索引
	int pageIndex = 1;
	int count = 0;
	int code = -1;
	String keyword = "";
	// 提示文字
	String message = "";
	String title = "";
	SysApplication app;

	Bitmap pageBitmap = null;

	Drawable blueListDrawable = null;
	Drawable whiteListDrawable = null;

	// 列表数据源
	List items = new ArrayList();
	FilterOption pageHolder = new FilterOption();

	Integer[] imageIds = { R.drawable.traffic_img_0,
			R.drawable.traffic_img_4, R.drawable.traffic_img_1,
			R.drawable.traffic_img_2, R.drawable.traffic_img_3 };

	/**
	 * 
	 * @Title: onLoadMore
	 * @Description:上拉加载多条
	 */
	@Override
	public final void onLoadMore() {

		// Only the counter changes; the list stays at the five entries, and onResume uses
		// pageIndex to choose the scroll position.
		pageIndex = pageIndex + 1;

		System.out.println("PageIndex" + pageIndex);

	}

	/**
	 * 
	 * @Title: onCreate
	 * @Description: 创建Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.fl_callphone_main);

		ActivityStack.getInstance();
		// Registers this screen on ActivityStack, the stack that back handlers such as
		// TrafficPlayVideo.back use to finish the top activity.
		ActivityStack.push(this);

		app = (SysApplication) getApplication();

		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText(CommonUtils.toSpannable("交通出行"));

		buttonLayout = (LinearLayout) this.findViewById(R.id.lineBtn);
		// The entries are fixed, so the search row is not shown.
		buttonLayout.setVisibility(View.GONE);

		pageBitmap = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.tacit)).getBitmap();

		blueListDrawable = this.getResources().getDrawable(R.drawable.blue_list);
		whiteListDrawable = this.getResources().getDrawable(
				R.drawable.white_list);

		searchBox = (EditText) findViewById(R.id.ET_1);

		pullDownView = (PullDownView) findViewById(R.id.listView);
		listView = pullDownView.getListView();
		// 去除默认的分隔条
		listView.setDivider(null);

		listView.setOnItemClickListener(new OpenUrlItemClickListener(this));
		pullDownView.setLoadMoreListener(this);

		Map trafficManager = new HashMap<String, String>();

		trafficManager.put(
				"Description",
				"公交快信是成都移动为成都地区移动用户提供的公交出行快速查询服务,您可以便捷的查询公交路线,失物招领等内容");
		trafficManager.put("Url", "http://www.bus-info.example/ADSB/Index.aspx");

		Map realTimeData = new HashMap<String, String>();

		realTimeData.put("Description",
				"交通路况是成都移动为成都地区移动用户提供交通路口视频信息,您可以实时查看交通路况信息");
		// This entry carries an empty Url, unlike the other four.
		realTimeData.put("Url", "");

		Map wxCD = new HashMap<String, String>();

		wxCD.put("Description", "通过手机随时掌握交通路况信息");
		wxCD.put("Url", "http://wap.city-portal.example/g3/info/list.jsp?id=2403");

		Map crossAppoint = new HashMap<String, String>();

		crossAppoint
				.put("Description", "您可以预约通过手机提前预约成都市出入境管理局的出入境办理");
		crossAppoint.put("Url",
				"http://203.0.113.10:81/appbook/wap/queryList");

		Map getLineTicket = new HashMap<String, String>();

		getLineTicket
				.put("Description",
						"您可以通过此应用来购买从成都出发到全国26个省直辖市自治州的长途汽车票，购买成功后收到取票号，凭取票号或身份证到汽车站的打票机上即可自助打票，无需排队");
		getLineTicket.put("Url", "http://b.city-portal.example/u/ctqcp");

		// The add order fixes the row order. Position 0 is the bus query entry, position 1 the
		// live camera entry with no Url, and position 4 the long-distance coach ticket entry; any
		// code that indexes items by position depends on this order.
		items.add(trafficManager);
		items.add(realTimeData);
		items.add(wxCD);
		items.add(crossAppoint);
		items.add(getLineTicket);

	}

	/**
	 * 
	 * @Title: onCreateDialog
	 * @Description: 自定义Dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Dialog 0 is not cancelable, so the back key does not close it by default; its key
		// listener receives the back key instead.
		if (id == 0) {
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(this.getString(R.string.log_progress));
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			progress.setOnKeyListener(new BackKeyListener(this));
		}

		else if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getString(R.string.log_title))
					.setMessage(this.getString(R.string.log_3gerror));
			builder.setPositiveButton(this.getString(R.string.log_yes),
					new FinishClickListener(this));
			dialog = builder.create();

		}

		else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// message is read when dialog 3 is first built. The activity caches managed dialogs,
			// so a later change to message shows only after removeDialog(3).
			builder.setTitle(this.getString(R.string.log_title)).setMessage(
					message);
			builder.setPositiveButton(this.getString(R.string.log_yes),
					new RefreshClickListener(this));
			dialog = builder.create();

		}

		else {
			// Any other id is left to M1Activity.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * 
	 * @Title: onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * @Title: onResume
	 * @Description: onResume方法
	 */
	@Override
	protected void onResume() {
		super.onResume();

		String[] s = new String[items.size()];

		// A new adapter is built on every resume, sized by a String array with one null slot per
		// entry in items.
		adapter = new TrafficItemAdapter(this, (Activity) k, s);

		listView.setAdapter(adapter);
		pullDownView.setHasMore(true);
		pullDownView.showFooter();
		pullDownView.disableScrollOver();

		// With the five fixed entries, 5 % 10 = 5, so the footer is hidden right after being
		// shown.
		if (items.size() % 10 > 0)
			pullDownView.hideFooter();

		// pageIndex 1 gives row 0, and each onLoadMore adds 10 to the row requested.
		listView.setSelection((pageIndex - 1) * 10);

		pullDownView.finishLoadMore();

	}
}
