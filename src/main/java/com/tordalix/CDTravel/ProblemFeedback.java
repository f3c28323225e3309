/*
 * Lets a user report wrong data about a scenic spot, hotel, merchant, restaurant or other place.
 * onCreate reads the parameter rows to learn each kind's type code and compares the Intent's type
 * extra with them. It then prefills the name, address, phone and region fields from the Intent's
 * serialized object. The user picks a reason in the spinner and may pick another region on an
 * address screen, whose result arrives in onActivityResult. commit either warns that no reason is
 * set or starts FeedbackSubmitTask, and buildFeedbackXml turns the fields into the XML request
 * body.
 */
package com.tordalix.CDTravel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordalix.CDTravel.Scenic.SpannerAdapter;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.ParameterStore;
import db.AddressStore;
import model.FilterOption;
import model.HotelInfo;
import model.ItemInfo;
import model.PlaceDetail;
import app.model.ScenicItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 错误反馈

public class ProblemFeedback extends M1Activity {
	
	/**
	 * Region sent as AddrCode. onCreate seeds it with an empty name and value, and it is later
	 * replaced by the first loaded region or by an address-screen result.
	 */
	FilterOption selectedRegion;
	Spinner reasonSpinner;
	TextView addrText;
	EditText nameEdit;
	EditText addrEdit;
	EditText phoneEdit;
	EditText otherEdit;
	/**
	 * Text shown by dialog 4, read when that dialog is first built.
	 */
	String message = "";
	String responseCode = "";
	/**
	 * Spinner entries: a placeholder with an empty value, followed by reasons with values 1 to 4,
	 * all added in onCreate.
	 */
	List reasons = new ArrayList();
	SpannerAdapter reasonAdapter;
	/**
	 * Filled by loadRegions; only its first element is used, to prefill selectedRegion.
	 */
	List regions = new ArrayList();
	ScenicItem scenicInfo;
	HotelInfo hotelInfo;
	ItemInfo merchantInfo;
	PlaceDetail restaurantInfo;
	ItemInfo otherMerchant;
	/**
	 * Its starting value is the empty string, and commit refuses to submit while it is still
	 * empty.
	 */
	String feedbackType = "";
	/**
	 * Type code taken from the Intent's "type" extra, compared with the five type codes below and
	 * sent as BizType.
	 */
	String bizType = "";
	Context context;
	String bizId = "";
	/**
	 * Type codes read from the parameter rows in onCreate; each stays empty when no row has the
	 * matching name.
	 */
	private String scenicType = "";
	private String hotelType = "";
	private String merchantType = "";
	private String restaurantType = "";
	private String otherType = "";

	/**
	 * 组装错误回报的XML请求数据
	 */
	static String buildFeedbackXml(ProblemFeedback feedback) {
		System.out.println(feedback.nameEdit.getText().toString());
		// Elements are joined in a fixed order: Type, BizId, BizName, AddrCode, Addr, BizType,
		// Tel, empty Lat and Lng, Desc, and an empty Pics block. Only the four user-edited texts
		// pass through escapeXml.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<Tour>";
		xml = xml + "<Type>" + feedback.feedbackType + "</Type>";
		xml = xml + "<BizId>" + feedback.bizId + "</BizId>";
		xml = xml + "<BizName>" + escapeXml(feedback.nameEdit.getText().toString()) + "</BizName>";
		// After onCreate this holds at least the seeded empty region, so when no region was found
		// or chosen the AddrCode element is empty.
		xml = xml + "<AddrCode>" + feedback.selectedRegion.getValue() + "</AddrCode>";
		xml = xml + "<Addr>" + escapeXml(feedback.addrEdit.getText().toString()) + "</Addr>";
		xml = xml + "<BizType>" + feedback.bizType + "</BizType>";
		xml = xml + "<Tel>" + escapeXml(feedback.phoneEdit.getText().toString()) + "</Tel>";
		xml = xml + "<Lat></Lat>";
		xml = xml + "<Lng></Lng>";
		xml = xml + "<Desc>" + escapeXml(feedback.otherEdit.getText().toString()) + "</Desc>";
		return xml + "<Pics><Pic><Content></Content><FileName></FileName></Pic></Pics></Tour>";
	}

	/**
	 * 转义XML特殊字符
	 */
	private static String escapeXml(String text) {
		// The ampersand must be replaced first. Otherwise the ampersands added by the later
		// replacements would be escaped again, for example "<" would end up as "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 单击"提交"按钮：未选择错误类型时提示，否则执行信息回报操作.
	 * @param view
	 */
	public void commit(View view) 
	{
		// An empty feedbackType, its starting value, shows warning dialog 0 instead of starting
		// the submit task.
		if(feedbackType.equals("")){
			showDialog(0);
		}else {
			new FeedbackSubmitTask(this).execute(new String[] { "" });
		}
	}
	
	/**
	 * Appends one FilterOption per address row found for regionCode, taking the Name and Code
	 * columns and tagging each item with regionCode as its type. Items are appended to regions,
	 * not replacing earlier ones. An exception ends the work silently and keeps the items already
	 * added.
	 */
	private void loadRegions(String regionCode){
		try {
			
			AddressStore dao = new AddressStore(context);
			List list = dao.findByCode(regionCode);
			
			FilterOption item;
			if (list!=null&&list.size()>0) {
				Map map = null;
				for (int i = 0; i < list.size(); i++) {
					map = (Map) list.get(i);
					item = new FilterOption();
					item.setType(regionCode); 
					item.setName((String) map.get("Name"));
					item.setValue((String) map.get("Code"));
					regions.add(item);
				}
			} 
			dao.close();  
		} catch (Exception e) {
		}
	}
	
	/**
	 * 处理地址选择对话框返回结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 2 carries the chosen region in the "Common" extra and is accepted for any
		// request code. Other result codes leave the region and its label unchanged.
		if(resultCode == 2) {
			selectedRegion = (FilterOption)data.getSerializableExtra("Common");
			addrText.setText(selectedRegion.getName());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 创建提示及进度对话框
	 */
	protected Dialog onCreateDialog(int id) 
	{
		// Dialog ids: 0 is the no-reason warning, 3 the submit progress and 4 the message alert.
		// Any other id returns null.
		Dialog dialog = null;
		
		if (id == 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("温馨提示:未选择错误类型");
			builder.setNeutralButton("確定", new FeedbackNoOpListener(this));
            
            // show() both builds and displays the dialog at creation time, unlike the create()
            // call used for id 4.
            dialog = builder.show();
		}
		else if (id == 3) 
		{
			ProgressDialog loadingDialog = new ProgressDialog(this);
			
			loadingDialog.setMessage("正在提交请稍后...");
			loadingDialog.setIndeterminate(true);
			// Back and outside touches cannot cancel the progress dialog; key presses go to
			// FeedbackKeyListener instead.
			loadingDialog.setCancelable(false);
			loadingDialog.setOnKeyListener(new FeedbackKeyListener(this));
			
			dialog = loadingDialog;
		} else if (id == 4) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The text comes from the message field as it is when this dialog is created.
			builder.setTitle(getString(R.string.log_title)).setMessage(message);
			builder.setPositiveButton(getString(R.string.log_yes),
					new FeedbackDialogNoOpListener(this));
			dialog = builder.create();
		}
		
		return dialog;
	}

	/**
	 * 页面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.fl_problem_feedback);

        // 设置全局变量
        ActivityStack.getInstance();
		ActivityStack.push(this);
        context = this;
        // Seeded empty so that addrText and buildFeedbackXml have a region even when no region row
        // matches.
        selectedRegion = new FilterOption();
        selectedRegion.setName("");
        selectedRegion.setValue("");
        
        //标题画面文字设定
		TextView titleTextView = (TextView) findViewById(R.id.txtTitle);
		titleTextView.setText(CommonUtils.toSpannable("错误回报"));
		// The title has four characters, below every threshold, so none of the setTextSize
		// branches runs and the layout's text size is kept.
		String title = "错误回报";
		if (title.length() > 14) {
			titleTextView.setTextSize(14);
		} else if (title.length() > 13) {
			titleTextView.setTextSize(16);
		} else if (title.length() > 10) {
			titleTextView.setTextSize(18);
		} else if (title.length() > 8) {
			titleTextView.setTextSize(20);
		} else if (title.length() > 6) {
			titleTextView.setTextSize(22);
		}
		
		// The launching Intent must carry extras with a "type" string and an "object" of the class
		// that matches that type.
		this.bizType = this.getIntent().getExtras().getString("type");
		
		// Each parameter row becomes a FilterOption, with PGroup as its type, PName as its name
		// and PValue as its value.
		List pList = new ArrayList();
		ParameterStore dao = new ParameterStore(this);
		List list = dao.findAll();
		FilterOption item;
		
		if (list!=null&&list.size()>0) { 
			Map map = null;
			for (int i = 0; i < list.size(); i++) {
				map = (Map) list.get(i);
				item = new FilterOption();
				item.setType((String) map.get("PGroup")); 
				item.setName((String) map.get("PName"));
				item.setValue((String) map.get("PValue"));
				pList.add(item);
			} 
		} 
		dao.close();
		
		System.out.println(pList.size());
		// Rows are matched by display name. Every row whose name is none of the four known kinds
		// overwrites otherType, so otherType ends as the value of the last such row.
		for (Iterator it = pList.iterator(); it.hasNext();) {
			item = (FilterOption)it.next();
			if (item.getName().equals("景区")) {
				this.scenicType = item.getValue(); 
			}else if (item.getName().equals("酒店")) {
				this.hotelType = item.getValue();
			}else if (item.getName().equals("商家")) {
				this.merchantType = item.getValue();
			}else if (item.getName().equals("餐厅")) {
				this.restaurantType = item.getValue();
			}else {
				this.otherType = item.getValue();
			}
		}
		reasonSpinner = (Spinner) findViewById(R.id.spinner);
		
		// The placeholder with an empty value is added first, so the spinner starts on it.
		FilterOption itemNull = new FilterOption();
		itemNull.setName("请选择错误原因");
		itemNull.setValue("");

		FilterOption item1 = new FilterOption();
		item1.setName("此点已关闭");
		item1.setValue("1");
		
		FilterOption item2 = new FilterOption();
		item2.setName("地理位置错误");
		item2.setValue("2");
		
		FilterOption item3 = new FilterOption();
		item3.setName("信息内容错误");
		item3.setValue("3");

		FilterOption item4 = new FilterOption();
		item4.setName("其他");
		item4.setValue("4");
		
		reasons.add(itemNull);
		reasons.add(item1);
		reasons.add(item2);
		reasons.add(item3);
		reasons.add(item4);
		
		addrText = (TextView)findViewById(R.id.text_addr);

		nameEdit = (EditText)findViewById(R.id.edit_name);
		addrEdit = (EditText)findViewById(R.id.edit_addr);
		phoneEdit = (EditText)findViewById(R.id.edit_phone);
		otherEdit = (EditText)findViewById(R.id.edit_other);
		reasonAdapter = new SpannerAdapter(this.context, reasons);
		
		addrText.setOnClickListener(new FeedbackAddressClickListener(this));
		// A bizType that matches none of the first four codes is treated as a ItemInfo in the
		// final branch.
		if (bizType.equals(scenicType)) {
			// Branches are checked in order, so when two kinds share a code the earlier kind wins.
			// When a kind's code is empty because its row is missing, an empty bizType matches
			// that kind.
			scenicInfo = (ScenicItem)this.getIntent().getExtras().getSerializable("object");
			// A null or empty region code skips the lookup and keeps the seeded empty region.
			if (scenicInfo.getRegionCode()!=null&&!scenicInfo.getRegionCode().equals("")) {
					loadRegions(scenicInfo.getRegionCode());
					// If the region code finds no rows, regions is empty and the seeded
					// empty region is kept.
					if (!regions.isEmpty()) selectedRegion = (FilterOption)regions.get(0);
			}
			// The label is set after the lookup, so it shows the first found region's name or an
			// empty name.
			addrText.setText(selectedRegion.getName());
			
			this.bizId = scenicInfo.getId();
			// These fields are only prefilled. buildFeedbackXml sends whatever they hold at submit
			// time, while bizId stays as taken from the object.
			nameEdit.setText(scenicInfo.getName());
			addrEdit.setText(scenicInfo.getAddress());
			phoneEdit.setText(scenicInfo.getPhone());
		}else if (bizType.equals(hotelType)){
			hotelInfo = (HotelInfo)this.getIntent().getExtras().getSerializable("object");
			if (hotelInfo.getAddrCode()!=null&&!hotelInfo.getAddrCode().equals("")) {
					loadRegions(hotelInfo.getAddrCode());
					if (!regions.isEmpty()) selectedRegion = (FilterOption)regions.get(0);
			}
			addrText.setText(selectedRegion.getName());
			
			this.bizId = hotelInfo.getId();
			nameEdit.setText(hotelInfo.getName());
			addrEdit.setText(hotelInfo.getAddr());
			phoneEdit.setText(hotelInfo.getTel());
		}else if (bizType.equals(merchantType)){
			merchantInfo = (ItemInfo)this.getIntent().getExtras().getSerializable("object");
			if (merchantInfo.getAddrCode()!=null&&!merchantInfo.getAddrCode().equals("")) {
					loadRegions(merchantInfo.getAddrCode());
					if (!regions.isEmpty()) selectedRegion = (FilterOption)regions.get(0);
			}
			addrText.setText(selectedRegion.getName());
			
			this.bizId = merchantInfo.getId();
			nameEdit.setText(merchantInfo.getName());
			addrEdit.setText(merchantInfo.getAddr());
			phoneEdit.setText(merchantInfo.getTel());
		}else if (bizType.equals(restaurantType)){
			restaurantInfo = (PlaceDetail)this.getIntent().getExtras().getSerializable("object");
			if (restaurantInfo.getAddrCode()!=null&&!restaurantInfo.getAddrCode().equals("")) {
					loadRegions(restaurantInfo.getAddrCode());
					if (!regions.isEmpty()) selectedRegion = (FilterOption)regions.get(0);
			}
			addrText.setText(selectedRegion.getName());
			
			this.bizId = restaurantInfo.getId();
			nameEdit.setText(restaurantInfo.getName());
			addrEdit.setText(restaurantInfo.getAddr());
			phoneEdit.setText(restaurantInfo.getTel());
		}else {
			otherMerchant = (ItemInfo)this.getIntent().getExtras().getSerializable("object");
			if (otherMerchant.getAddrCode()!=null&&!otherMerchant.getAddrCode().equals("")) {
					loadRegions(otherMerchant.getAddrCode());
					if (!regions.isEmpty()) selectedRegion = (FilterOption)regions.get(0);
			}
			addrText.setText(selectedRegion.getName());
			
			this.bizId = otherMerchant.getId();
			nameEdit.setText(otherMerchant.getName());
			addrEdit.setText(otherMerchant.getAddr());
			phoneEdit.setText(otherMerchant.getTel());
		}
		System.out.println(selectedRegion.getName());
		// The adapter is attached only after all five reasons were added to the reasons list.
		reasonSpinner.setAdapter(reasonAdapter);
		reasonSpinner.setOnItemSelectedListener(new FeedbackItemSelectedListener(this) );
		super.onCreate(savedInstanceState);
	}
}
