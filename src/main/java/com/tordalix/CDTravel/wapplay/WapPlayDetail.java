/*
 * Product detail screen for one item passed in as the dataMap intent extra. It lets the user pick
 * a payment type and a quantity, then places an order. The payment types are the entries of the
 * application's regions list whose type is PayType, shown in a panel that can be toggled. The pay
 * button checks that a type is chosen and the quantity is positive, then starts a
 * WapPlayDetailOrderTask; dialog 5 presents the order details held in orderMap. Users who are not
 * logged in are sent to a login screen from onCreate.
 */
package com.tordalix.CDTravel.wapplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.LoginActivity;
import com.tordalix.CDTravel.DialogLoginActivity;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import db.ConfigStore;
import app.imageloader.ImageLoader;
import model.FilterOption;

public class WapPlayDetail extends M1Activity{

	HashMap dataMap;
	HashMap orderMap;
	
	String responseCode="",message="";
	
	ImageView imageView;
	TextView nameText,priceText,consultPriceText,contentText,choiseText;
	
	LinearLayout spinnerLayout;
	ListView payTypeList;
	
	EditText numberEdit;
	
	WapPlayDetailSpinnerAdapter payTypeAdapter;
	
	//获取支付方式
	List payTypes = new ArrayList();
	
	//支付方式
	FilterOption selectedPayType;
	
	//生成订单请求XML
	static String buildOrderXml(WapPlayDetail detail){
		// Builds the order request by concatenating strings. It uses the mobile alias from the
		// user session, the chosen pay type's value, the item's Id as Code and the quantity as
		// BuyNum, and sends UId and Remark empty.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<Tour><Data>";
		xml += "<UId></UId>";
		xml += "<Mobile>" + detail.sysApplication.getUserSession(detail.context).getMobileAlias() + "</Mobile>";
		xml += "<Remark></Remark>";
		xml += "<PayType>" + detail.selectedPayType.getValue() + "</PayType>";
		xml += "<Merchandise><Item>";
		xml += "<Code>" + (String)detail.dataMap.get("Id") + "</Code>";
		// The quantity is trimmed before parsing, so " 12 " yields 12, while a blank or
		// non-numeric entry throws NumberFormatException.
		xml += "<BuyNum>" + Integer.parseInt(detail.numberEdit.getText().toString().trim()) + "</BuyNum>";
		xml += "</Item></Merchandise></Data></Tour>";
		return xml;
	}
	
	public void choiseClick(View v){
		// This parse happens before the switch; a blank or non-numeric quantity counts as 0.
		int i;
		try{
			i = Integer.parseInt(numberEdit.getText().toString());
		}catch(NumberFormatException e){
			i = 0;
		}
		switch(v.getId()){
		//支付方式
		case R.id.linear_choise:
			// Toggles the pay type panel between visible and gone.
			if(spinnerLayout.getVisibility()==View.GONE){
				spinnerLayout.setVisibility(View.VISIBLE);
			}else{
				spinnerLayout.setVisibility(View.GONE);
			}
			break;
		
		//减少数量
		case R.id.cut_num:
			// The decrease button stops at 1: from 3 it goes to 2, then to 1, then stays at 1.
			if(i!=1){
				i--;
				numberEdit.setText(i + "");
			}
			break;
		//增加数量
		case R.id.add_num:
			// A blank or invalid entry counts as 0, so the first increase sets the quantity to 1.
			i++;
			numberEdit.setText(i + "");
			break;
		//支付
		case R.id.btn_pay:
			if(selectedPayType == null){
				Toast.makeText(context, "未选择支付方式", Toast.LENGTH_SHORT).show();
				break;
			}
			// Rejects zero, negatives and entries that the parse above turned into 0.
			if(i <= 0){
				Toast.makeText(context, "选择数量不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			WapPlayDetailOrderTask plotTask = new WapPlayDetailOrderTask(this, (byte) 0);
			plotTask.execute("");
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 calls ActivityStack.finishTop at once. Any other code calls it only
		// while the user is still not logged in, then passes on to the default handling.
		if (resultCode == 1) {
			ActivityStack.getInstance();
			ActivityStack.finishTop();
		}
		else{
			if(!sysApplication.isLoggedIn()){
				ActivityStack.getInstance();
				ActivityStack.finishTop();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.push(this);
		
		setContentView(R.layout.fl_wapplay_detail);
		
		// This is null when the extra is absent; the view setup below is then skipped and the
		// fields stay empty.
		dataMap = (HashMap) this.getIntent().getSerializableExtra("dataMap");
		
		((TextView)this.findViewById(R.id.txtTitle)).setText(CommonUtils.toSpannable("商品详细")); //设置标题
		
		imageView = (ImageView)findViewById(R.id.img1);
		nameText = (TextView)findViewById(R.id.text_name);
		priceText = (TextView)findViewById(R.id.text_price1);
		consultPriceText = (TextView)findViewById(R.id.text_price2);
		contentText = (TextView)findViewById(R.id.text_content);
		choiseText = (TextView)findViewById(R.id.choiseText);
		choiseText.setText("选择支付类型");
		spinnerLayout = (LinearLayout)findViewById(R.id.linear_spinner);
		spinnerLayout.setOnClickListener(new WapPlayDetailHideListener(this));
		numberEdit = (EditText)findViewById(R.id.editNum);
		
		payTypeList = (ListView)findViewById(R.id.list_spinner);
		payTypeList.setOnItemClickListener(new WapPlayDetailItemClickListener(this));
		
		// Collects the PayType entries in list order. The entry named 其他 has its value set to "0"
		// on the same FilterOption object that is added, not on a copy.
		for(int i=0;i<sysApplication.getRegions().size();i++){
			if(((FilterOption)sysApplication.getRegions().get(i)).getType().trim().equals("PayType")){
				//“其他”支付方式的编码设为0
				if(((FilterOption)sysApplication.getRegions().get(i)).getName().trim().equals("其他")){
					((FilterOption)sysApplication.getRegions().get(i)).setValue("0");
				}
				payTypes.add(((FilterOption)sysApplication.getRegions().get(i)));
			}
		}
		
		payTypeAdapter = new WapPlayDetailSpinnerAdapter(this,context,payTypes);
		
		System.out.println("comonListsize===>"+payTypes.size());
		
		payTypeList.setAdapter(payTypeAdapter);
		
		
		if(dataMap!=null){
			
			// The default quantity of 1 lets the pay button work without touching the quantity
			// buttons.
			numberEdit.setText("1");//商品数量默认1
			
			//图片
			ImageLoader.display((String)dataMap.get("Pic"),
					imageView, null, 0);
			
			//商品名称
			nameText.setText((CharSequence)dataMap.get("Name"));
			
			//商品原价
			priceText.setText("￥"+(String)dataMap.get("Price"));
			
			//折扣价
			consultPriceText.setText("￥"+(String)dataMap.get("ConsultPrice"));
			
			//包含商品
			contentText.setText((CharSequence)dataMap.get("Desc"));
		}
		
		//如果没有登录,提示用户登录（自定义的登录）
		if(!sysApplication.isLoggedIn()){
			// The stored view flag for key "10" picks the login screen. A value of "F", or no
			// stored row, opens DialogLoginActivity with startActivity; any other value opens
			// LoginActivity for a result, which onActivityResult handles.
			ConfigStore cs = new ConfigStore(context);
			Cursor cursor = cs.findView("10");
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				String s = cursor.getString(cursor.getColumnIndex("ISVIEW"));
				if(s.equals("F")){
					Intent intent = new Intent(WapPlayDetail.this,DialogLoginActivity.class);
					intent.putExtra("value", "10");
					startActivity(intent);
				}else{
					Intent intent = new Intent(WapPlayDetail.this,LoginActivity.class);
					intent.putExtra("value", "10");
					startActivityForResult(intent, 0);
				}
			}else{
				Intent intent = new Intent(WapPlayDetail.this,DialogLoginActivity.class);
				intent.putExtra("value", "10");
				startActivity(intent);
			}
			// The cursor and store are closed once the login screen has been started.
			cursor.close();
			cs.close();
		}
	}
	//创建对话框
	@Override
	protected Dialog onCreateDialog(int optionId) {
		Dialog dialog;
		
		switch(optionId){
		case 0: //加载进度条
			ProgressDialog dialog1 = new ProgressDialog(this);
			dialog = dialog1;

			dialog1.setMessage(getString(R.string.log_progress));
			dialog1.setIndeterminate(true);
			dialog1.setCancelable(false);	
			dialog1.setOnKeyListener(new WapPlayDetailBackKeyListener(this));
			break;
		case 1: //3G连接错误提示
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(getString(R.string.log_title)).setMessage(getString(R.string.log_3gerror));
			builder.setPositiveButton(getString(R.string.log_yes), new WapPlayDetailFinishListener(this));

			dialog = builder.create();
			break;
		case 3: //提示信息
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			
			builder1.setTitle(getString(R.string.log_title)).setMessage(message);
			builder1.setPositiveButton(getString(R.string.log_yes), new WapPlayDetailIgnoreListener(this));

			dialog = builder1.create();
			break;
		case 5: //订单生成结果
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			// Android builds a dialog once per id and reuses it on later showDialog calls, so this
			// text reflects orderMap when the dialog is first created. A missing key appears as
			// "null" in the message.
			builder2.setTitle("订单生成成功").setMessage("订单号:"+(String)orderMap.get("OrdersId")+"\n"
													+"商品金额:￥"+(String)orderMap.get("Amount")+"\n"
													+"运费:￥"+(String)orderMap.get("Postage")+"\n"
													+"总金额:￥"+(String)orderMap.get("TotalAmount")+"\n"
													+"提示:"+(String)orderMap.get("Message"));
		
			
			// The pay button appears only when the response carried a PaymentUrl; the cancel
			// button is always added.
			if(orderMap.get("PaymentUrl")!=null){
				builder2.setPositiveButton("支付订单", new WapPlayDetailPaymentListener(this));
			}
			
			builder2.setNeutralButton("取消订单", new WapPlayDetailCancelListener(this));

			dialog = builder2.create();
			break;
		default:
			dialog = super.onCreateDialog(optionId);
			break;
		}
		
		return dialog;
	}
	
}
