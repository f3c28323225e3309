/*
 * Screen whose buttons open the call-phone, hospital and security activities, or offer to dial a
 * service hotline after a confirmation dialog. The hotline number starts as the value in
 * hotlinePhone and is replaced by the first region option typed ServiceTel, if there is one.
 */
package com.tordalix.CDTravel.urgenthelp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.callPhone.CallphoneMain;
import com.tordalix.CDTravel.hospital.HospitalMain;
import com.tordalix.CDTravel.security.SecurityMain;

import model.FilterOption;

public class UrgentHelpMain extends M1Activity {
    /**
     * Default number, overwritten by callService when a ServiceTel option exists, and read later
     * by CallPhoneClickListener.
     */
    String hotlinePhone = "96527";
    
	public void callService(View view) {
		// Takes the first option whose trimmed type is ServiceTel; its value may be null or empty,
		// which the check below turns into a toast instead of a dialog.
		for (int i = 0; i < sysApplication.getRegions().size(); i++) {
			if (((FilterOption)sysApplication.getRegions().get(i)).getType().trim().equals("ServiceTel")) {
				hotlinePhone = ((FilterOption)sysApplication.getRegions().get(i)).getValue();
				break;
			}
		}
		if (hotlinePhone != null && !"".equals(hotlinePhone)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle("系统提示");
			dialog.setMessage("确定拨打电话号码："+hotlinePhone+"?");
			dialog.setNeutralButton("确定", new CallPhoneClickListener(this))
				 .setNegativeButton("取消", null);
			dialog.show();
		} else {
			Toast.makeText(context, "号码为空", 1000).show();
		}
	}
	
	/**
	 * Public methods taking a View, the signature Android requires for onClick handlers declared
	 * in layouts; each starts its target activity with no extras.
	 */
	public void btnCallphoneList(View view) {
		Class<?> targetClass = CallphoneMain.class;
		CommonUtils.startActivityWithExtras(context, null,
				targetClass);
	}

	public void btnHospitalList(View view) {
		Class<?> targetClass = HospitalMain.class;
		CommonUtils.startActivityWithExtras(context, null,
				targetClass);
	}

	public void btnSecurityList(View view) {
		Class<?> targetClass = SecurityMain.class;
		CommonUtils.startActivityWithExtras(context, null,
				targetClass);
	}

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.fl_urgenthelp_main);
        
        TextView textView = (TextView) findViewById(R.id.txtTitle);
        textView.setText(CommonUtils.toSpannable("急难救助"));
    }
}
