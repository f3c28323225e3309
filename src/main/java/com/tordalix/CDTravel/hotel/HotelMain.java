/*
 * Lists hotels in a pull-down list with a search box and three filter buttons, and fetches each
 * page through a HotelListTask that is handed this activity. Every new query takes the same steps:
 * read the search text, reset pageIndex to 1, clear itemList, notify the adapter, cancel the
 * running task and start a new one. Loading more only raises pageIndex and starts a task, without
 * clearing. Filter choices come back through onActivityResult with result codes 1, 2 and 3. The
 * progress and message dialogs hand keys and confirmation to DialogKeyListener and
 * RefreshDialogListener.
 */
package com.tordalix.CDTravel.hotel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

import model.AppConfig;
import model.FilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelMain extends M1Activity implements OnLoadMoreListener {
    AppConfig appSettings;
    SysApplication app;
    EditText searchInput;
    Button areaButton;
    Button secondFilterButton;
    Button thirdFilterButton;
    PullDownView pullDownView;
    ListView resultList;
    HotelListAdapter resultAdapter;
    LinearLayout lineBtnLayout;
    /**
     * This is the optional "map" extra, and when it is present its title takes the place of
     * navigationData's.
     */
    HashMap mapData;
    HashMap navigationData;
    /**
     * onCreate starts it, so it is non-null whenever the buttons, results or back key reach it.
     */
    HotelListTask queryTask;

    int pageSize = 0;
    /**
     * Query resets set it back to 1, and each load-more request adds one.
     */
    int pageIndex = 1; // 页码
    int pageCount = 0;
    /**
     * A plain search sets this to -1 and btnNear sets it to 5; filter results leave it as it is,
     * so a filter picked after btnNear still runs with 5.
     */
    int rankId = -1;
    Bitmap blankBitmap = null; // 空白图片
    Drawable blueDrawable = null; // 被选中的按钮
    Drawable whiteDrawable = null; // 默认状态按钮
    String dialogMessage = "";
    String searchText = ""; // 检索框内容
    String responseCode = "";
    /**
     * Read from the launching intent's resultCode extra, or -1 when absent; in onActivityResult
     * the parameter with the same name hides this field.
     */
    int resultCode = -1;

    /**
     * Cleared on each new query but kept across load-more requests.
     */
    List itemList = new ArrayList(); // 列表集合
    /**
     * Holds a leading 全部 entry with value -1, followed by the HotelRank options.
     */
    List areaList = new ArrayList(); // 区域列表选择栏目
    List rankList = new ArrayList(); // 星级列表选择栏目
    FilterOption areaFilter = new FilterOption(); // 区域筛选
    FilterOption rankFilter = new FilterOption(); // 等级筛选
    FilterOption priceFilter = new FilterOption(); // 价格筛选

    /**
     * One listener instance serves all three filter buttons.
     */
    View.OnClickListener filterClickListener = new TabClickListener(this);

    /** 加载更多 */
    @Override
    public final void onLoadMore() {
        // Raised before the task starts, so the first load-more after the initial page asks for
        // page 2.
        pageIndex++;
        System.out.println("PageIndex" + pageIndex);
        // This path cancels through CommonUtils.cancelTask, while the other paths call
        // cancel(true) directly.
        CommonUtils.cancelTask(queryTask);
        queryTask = new HotelListTask(this, (byte) 0);
        queryTask.execute("");
    }

    /** 点击查询 */
    public void btnClickQuery(View v) {
        // A plain search clears the rankId of 5 that btnNear may have set.
        rankId = -1;
        searchText = searchInput.getText().toString();
        pageIndex = 1;
        itemList.clear();
        // The adapter may not exist on early queries, so it is notified only when set; notifying
        // stops it from showing the rows just cleared.
        if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
        // Cancels the request for the old criteria before the new page-1 request starts.
        queryTask.cancel(true);
        queryTask = new HotelListTask(this, (byte) 0);
        queryTask.execute("");
    }

    /** 附近点击查询 **/
    public void btnNear(View v) {
        // Same reset as btnClickQuery, but with rankId 5.
        rankId = 5;
        searchText = searchInput.getText().toString();
        pageIndex = 1;
        itemList.clear();
        if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
        queryTask.cancel(true);
        queryTask = new HotelListTask(this, (byte) 0);
        queryTask.execute("");
    }

    /** 加载更多 */
    public void clickMore(View v) {
        // Unlike onLoadMore, this calls cancel(true) directly; like it, it leaves itemList alone.
        pageIndex++;
        queryTask.cancel(true);
        queryTask = new HotelListTask(this, (byte) 0);
        queryTask.execute("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The incoming code decides which filter the returned "Common" option replaces: 1 the
        // first button, 2 the second, 3 the third. For example, code 2 updates rankFilter and
        // secondFilterButton's text, then runs again from page 1; other codes go straight to the
        // super call.
        if (resultCode == 1) {
            areaFilter = (FilterOption) data.getSerializableExtra("Common");
            areaButton.setText((areaFilter).getName());
            searchText = searchInput.getText().toString();
            pageIndex = 1;
            itemList.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            queryTask.cancel(true);
            queryTask = new HotelListTask(this, (byte) 0);
            queryTask.execute("");
        }
        if (resultCode == 2) {
            rankFilter = (FilterOption) data.getSerializableExtra("Common");
            secondFilterButton.setText(rankFilter.getName());
            searchText = searchInput.getText().toString();
            pageIndex = 1;
            itemList.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            queryTask.cancel(true);
            queryTask = new HotelListTask(this, (byte) 0);
            queryTask.execute("");

        }
        if (resultCode == 3) {
            priceFilter = (FilterOption) data.getSerializableExtra("Common");
            thirdFilterButton.setText(priceFilter.getName());
            searchText = searchInput.getText().toString();
            pageIndex = 1;
            itemList.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            queryTask.cancel(true);
            queryTask = new HotelListTask(this, (byte) 0);
            queryTask.execute("");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_hotel_main);

        ActivityStack.getInstance();
        ActivityStack.push(this);

        app = (SysApplication) getApplication();
        // A missing extras bundle throws inside this try and leaves both maps null, so the default
        // title stays.
        try {
            mapData = (HashMap) getIntent().getExtras().getSerializable("map");
            navigationData = (HashMap) getIntent().getExtras().getSerializable("navigation");
        } catch (Exception e) {
        }
        try {
            // Falls back to -1 when the extra is missing.
            resultCode = getIntent().getIntExtra("resultCode", -1);
        } catch (Exception e) {
            resultCode = -1;
        }
        appSettings = app.getConfig();

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(CommonUtils.toSpannable("酒店信息"));
        // The title is set in order: default text, then navigation's title, then map's title, so
        // the last source present wins.
        if (navigationData != null)
            txtTitle.setText(CommonUtils.toSpannable((String) navigationData.get("title")));
        if (mapData != null) {
            txtTitle.setText(CommonUtils.toSpannable((String) mapData.get("title")));
        }

        searchInput = (EditText) findViewById(R.id.ET_1);
        pullDownView = (PullDownView) findViewById(R.id.listView);
        resultList = pullDownView.getListView();
        resultList.setDivider(null);
        // Row taps go to HotelItemClickListener, which is handed this activity.
        resultList.setOnItemClickListener(new HotelItemClickListener(this));

        // This activity's onLoadMore runs when the pull-down view asks for the next page.
        pullDownView.setLoadMoreListener(this);

        lineBtnLayout = (LinearLayout) findViewById(R.id.lineBtn);

        areaButton = (Button) findViewById(R.id.btn1);
        secondFilterButton = (Button) findViewById(R.id.btn2);
        thirdFilterButton = (Button) findViewById(R.id.btn3);

        // 初始化按钮
        FilterOption item = new FilterOption();
        item.setType("AreaRank");
        item.setName("全部");
        item.setValue("-1");
        areaList.add(item);
        // Same HotelRank filtering as in HotelDetail: the 其他 entry's value is set to "0" on the
        // list element itself.
        for (int i = 0; i < app.getRegions().size(); i++) {
            if (((FilterOption) app.getRegions().get(i)).getType().trim()
                    .equals("HotelRank")) {
                if (((FilterOption) app.getRegions().get(i)).getName().trim()
                        .equals("其他"))
                    ((FilterOption) app.getRegions().get(i)).setValue("0");
                areaList.add((FilterOption) app.getRegions().get(i));
            }
        }
        areaFilter = item;

        // The starting rankFilter is a separate 全部 option with an empty value, unlike areaFilter's
        // -1; priceFilter stays a blank FilterOption.
        FilterOption itemZero = new FilterOption();
        itemZero.setType("AreaRank");
        itemZero.setName("全部");
        itemZero.setValue("");
        rankFilter = itemZero;

        // 初始化按钮事件
        areaButton.setOnClickListener(filterClickListener);
        secondFilterButton.setOnClickListener(filterClickListener);
        thirdFilterButton.setOnClickListener(filterClickListener);

        // 初始化筛选状态
        blueDrawable = getResources().getDrawable(R.drawable.blue_list);
        whiteDrawable = getResources().getDrawable(R.drawable.white_list);

        // 初始化图片
        blankBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.hotel_img_bg))
                .getBitmap();

        // The first query runs at creation with pageIndex 1 and the default filters.
        queryTask = new HotelListTask(this, (byte) 0);
        queryTask.execute("");

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                ProgressDialog pDialog = new ProgressDialog(this);

                pDialog.setMessage(getString(R.string.log_progress));
                pDialog.setIndeterminate(true);
                // Back cannot cancel this dialog; key presses go to DialogKeyListener instead.
                pDialog.setCancelable(false);
                // 取消操作。
                pDialog.setOnKeyListener(new DialogKeyListener(this));

                return pDialog;
            case 3:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.log_title)).setMessage(dialogMessage);
                // RefreshDialogListener handles the confirm button of the message dialog.
                builder.setPositiveButton(getString(R.string.log_yes), new RefreshDialogListener(
                        this));

                return builder.create();
        }
        return super.onCreateDialog(id);
    }

    /** 事件监听 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the current query; onCreate has already assigned queryTask before any key
        // can arrive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            queryTask.cancel(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
