/*
 * Shows a single-column address picker. It reuses the three-column layout but wires only its third
 * list, which an AddressLoadTask2 started with no arguments fills. The selection defaults to a 全部
 * entry with an empty type and value, and list clicks go to a listener given this activity.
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

public class DialogAddressActivity extends Activity {
	Context context;
	
	ListView listView;
	AddressAdapter2 addressAdapter;
	
	List itemsA = new ArrayList();
	List itemsB = new ArrayList();
	List itemsC = new ArrayList();
	
	String selectedText;
	
	FilterOption selectedOption;
	
	int indexA = 1;
	int indexB = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_address_main);
		context = this;
		selectedOption = new FilterOption();
		selectedOption.setType("");
		selectedOption.setName("全部");
		selectedOption.setValue("");
		// Only listView3 is bound; the other two lists in fl_address_main get no listeners here.
		listView = (ListView)findViewById(R.id.listView3);
		listView.setOnItemClickListener(new AddressListClickListener(this));
		
		AddressLoadTask2 task = new AddressLoadTask2(this);
		task.execute(new String[]{});
	}
	
}
