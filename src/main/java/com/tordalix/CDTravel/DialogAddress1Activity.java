/*
 * Shows a three-column address picker: province, city and district lists, each with a click
 * listener that receives this activity, plus long-click listeners on the first two columns. An
 * AddressLoadTask started at the end of onCreate loads the data. The item lists, adapters, indices
 * and selectedOption are left as package-visible fields on the activity that those helpers are
 * handed.
 */
package com.tordalix.CDTravel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import model.FilterOption;

import java.util.ArrayList;
import java.util.List;

public class DialogAddress1Activity extends Activity {
	Context context;
	
	ListView provinceList;
	ListView cityList;
	ListView districtList;
	AddressAdapter provinceAdapter;
	AddressAdapter cityAdapter;
	AddressAdapter districtAdapter;
	
	List provinceItems = new ArrayList();
	List cityItems = new ArrayList();
	List districtItems = new ArrayList();
	
	String selectedText;
	
	FilterOption selectedOption;
	
	int provinceIndex = 1;
	int cityIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or the framework throws; here it
		// runs even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_address_main);
		context = this;
		// Until the user picks something, the selection is an entry named 全部 with an empty type
		// and value.
		selectedOption = new FilterOption();
		selectedOption.setType("");
		selectedOption.setName("全部");
		selectedOption.setValue("");
		provinceList = (ListView)findViewById(R.id.listView1);
		provinceList.setOnItemClickListener(new AddressLevel1ClickListener(this));
		provinceList.setOnItemLongClickListener(new AddressLevel1LongClickListener(this));
		cityList = (ListView)findViewById(R.id.listView2);
		cityList.setOnItemLongClickListener(new AddressLevel2LongClickListener(this));
		cityList.setOnItemClickListener(new AddressLevel2ClickListener(this));
		districtList = (ListView)findViewById(R.id.listView3);
		districtList.setOnItemClickListener(new AddressLevel3ClickListener(this));
		
		AddressLoadTask task = new AddressLoadTask(this);
		task.execute(new String[]{"1","0"});
	}
}
