/*
 * Shows a paged, filterable search list from which the user picks an entry to give feedback on.
 * The launching intent supplies a "map" of title, name, method and Rank, which QueryTask turns
 * into the service call. Every new search (query, near, area or comment choice) resets pageIndex
 * to 1, clears results, cancels the running QueryTask and starts a new one. More only advances
 * pageIndex, so the next page is appended. QueryTask, FeedbackAdapter and the listeners read and
 * write this activity's package-private fields, and dialog 0 shows progress while dialog 3 shows
 * the service error.
 */
package com.tordalix.CDTravel.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ActivityStack;

import app.imageloader.ImageLoader;
import model.AppConfig;
import model.FilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 反馈搜索
 */
public class Feedback extends M1Activity {

	/**
	 * Handed to the comment picker as "dataList" when the comment button is tapped.
	 */
	List commentList = new ArrayList(); // 评论
	ListView listView;
    EditText searchInput;  // 关键字输入框
    Button areaButton;
    Button commentButton;
    /**
     * Replaced by a new object for every load, because an AsyncTask instance can be executed only
     * once.
     */
    QueryTask queryTask;   // 异步数据加载任务对象
    // 分页信息
    int pageIndex = 1;  // 当前正在加载第几页数据
    int pageCount = 0;  // 总页数

    Button moreButton;
    Bitmap bitmap = null;

    Drawable blueDrawable = null;
    Drawable whiteDrawable = null;

    HashMap params = null;   // 接收外部参数
    SysApplication app;
    AppConfig locationInfo;

    /**
     * -1 is sent as the Distance parameter when no radius applies. btnNear sets 5, and a comment
     * choice sets the integer value of the chosen option.
     */
    int distance = -1; // 搜索距离
    
    /**
     * Both are filled by QueryTask from the reply's Code and Result elements, and dialog 3
     * displays resultMessage.
     */
    String resultCode = ""; // 返回的代码
    String resultMessage = ""; // 返回的信息
    FeedbackAdapter adapter;
    String keyword = ""; // 关键字
    
    List results = new ArrayList(); // 查询详细结果
    FilterOption defaultSelection = new FilterOption();  // 默认选项
    FilterOption areaSelection = new FilterOption();  // 地区选项
    FilterOption commentSelection = new FilterOption();  // 评论选项
    int resultType = -1;  // 启动时传入的结果码
    View.OnClickListener buttonListener = new ButtonClickListener(this);

    /**
     * 查询按钮事件
     *
     * @param target 当前按钮
     */
    public void btnClickQuery(View target) {
    	// 初始化一些条件后进行查询
        distance = -1;
        keyword = searchInput.getText().toString();
        pageIndex = 1;
        results.clear();
        // Cancelling first means an older task, once cancelled, never reaches onPostExecute and so
        // cannot append its rows to the freshly cleared results.
        queryTask.cancel(true);  // 取消当前任务
        queryTask = new QueryTask(this);
        queryTask.execute("");   // 执行查询新任务
    }

    /**
     * 查询按钮事件
     *
     * @param target 当前按钮
     */
    public void btnNear(View target) {
    	// 初始化一些条件后进行查询
        distance = 5;
        keyword = searchInput.getText().toString();
        pageIndex = 1;
        results.clear();
        queryTask.cancel(true);  // 取消当前任务
        queryTask = new QueryTask(this);
        queryTask.execute("");   // 执行查询新任务
    }

    /**
     * 更多事件处理
     *
     * @param v 当前按钮
     */
    public void clickMore(View v) {
    	// 更多操作，对下一页的功能进行查询
        pageIndex += 1;
        queryTask.cancel(true);
        queryTask = new QueryTask(this);
        queryTask.execute("");
    }

    // 当其他页面返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 地址, 具体返回的数据信息见: ButtonClickListener.java

        if (resultCode == 2) {
        	// 区域
            areaSelection = (FilterOption) data.getSerializableExtra("Common");
            // The area option's value is sent as AddrCode on the next request. distance keeps
            // whatever value it had.
            areaButton.setText(areaSelection.getName());
            keyword = searchInput.getText().toString();
            pageIndex = 1;
            results.clear();
            queryTask.cancel(true);  // 取消当前任务
            queryTask = new QueryTask(this);
            queryTask.execute("");   // 执行查询新任务
        }
        // The branches test the result code the picker returns (2 or 3), not requestCode. Any
        // other code, such as a cancelled picker, only reaches super.
        if (resultCode == 3) {
        	// 评论
            commentSelection = (FilterOption) data.getSerializableExtra("Common");
            commentButton.setText(commentSelection.getName());
            // A value that is not an integer makes parseInt throw, and distance falls back to -1.
            try {
            	// 获取这次这评论的距离 并且搜索
                distance = Integer.parseInt(commentSelection.getValue());
            } catch (Exception e) {
                distance = -1;
            }
            keyword = searchInput.getText().toString();
            pageIndex = 1;
            results.clear();
            queryTask.cancel(true);  // 取消当前任务
            queryTask = new QueryTask(this);
            queryTask.execute("");   // 执行查询新任务
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.fl_feedback_main);

        ActivityStack.getInstance();
        ActivityStack.push(this);
        
        // 获取传递的参数
        Intent intent = getIntent();
        // The intent must carry a "map" extra. Without extras getExtras returns null and this line
        // fails, and QueryTask later needs name and method from the map.
        params = (HashMap) intent.getExtras().getSerializable("map");

        try {
            resultType = intent.getIntExtra("resultCode", -1);
        } catch (Exception err) {
            resultType = -1;
        }

        app = (SysApplication) getApplication();

        locationInfo = app.getConfig();
        
        // 检索关键字
        searchInput = (EditText) findViewById(R.id.ET_1);

        // 标题
        TextView caption = (TextView) findViewById(R.id.txtTitle);
        caption.setText(CommonUtils.toSpannable((String) params.get("title")));

        // 选中底色图片
        blueDrawable = getResources().getDrawable(R.drawable.blue_list);
        whiteDrawable = getResources().getDrawable(R.drawable.white_list);

        // 按钮区域病初始化区域
        areaButton = (Button) findViewById(R.id.btn2);
        commentButton = (Button) findViewById(R.id.btn3);

        // A single option object becomes the default for all three selections. Its value "" is
        // what AddrCode carries until an area is picked.
        FilterOption item = new FilterOption();
        item.setType("AreaRank");
        item.setName("全部");
        item.setValue("");
        defaultSelection = item;
        areaSelection = item;
        commentSelection = item;

        areaButton.setOnClickListener(buttonListener);
        commentButton.setOnClickListener(buttonListener);

        // 查询结果
        listView = (ListView) findViewById(R.id.listView); // 显示搜查出来的场景的主界面的主要的一个列表
        // 监听器，指定是那个item被点击了，然后实现相应的功能
        listView.setOnItemClickListener(new ItemClickListener(this));
        queryTask = new QueryTask(this); // 显示主界面的时候，就自动开始查询，然后显示在主界面的listview中

        // Footers.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = layoutInflater.inflate(R.layout.more, null, false);
        moreButton = (Button) footerView.findViewById(R.id.btn_more);
        // The footer is added here, before QueryTask ever sets an adapter on the list.
        listView.addFooterView(footerView); // 添加底部布局“更多操作”的事件处理，直接实例化View 

        // 进行异步加载数据，后台进行操作，在doInBackground这个方法中，进行操作
        queryTask.execute("");
        ImageLoader.init();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Creates dialogs.
        Dialog dialog;

        // 进度对话框
        if (id == 0) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.log_progress));
            progressDialog.setIndeterminate(true);
            // A cancellable progress dialog lets the back key dismiss it, which goes through
            // CancelListener and closes this screen.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new CancelListener(this));
            dialog = (ProgressDialog) progressDialog;
        } else if (id == 3) {
        	// 错误提示对话框
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.log_title)).setMessage(resultMessage);
            dialogBuilder.setPositiveButton(getString(R.string.log_yes), new DialogOkListener(this));
            dialog = dialogBuilder.create();
        } else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops the current load before the default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // 返回
            queryTask.cancel(true);  // 取消当前任务
        }
        return super.onKeyDown(keyCode, event);
    }

}
