/*
 * Shows the terms-of-service page. It sets a fixed title and fills six text views, in order, from
 * the string resources clause1 to clause6.
 */
package com.tordalix.CDTravel.install;

import android.os.Bundle;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

//服务条款
public class Clause extends M1Activity {
	private TextView clauseText1;
	private TextView clauseText2;
	private TextView clauseText3;
	private TextView clauseText4;
	private TextView clauseText5;
	private TextView clauseText6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.push(Clause.this);
		setContentView(R.layout.fl_clause);

		String str="服务条款";
		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText(CommonUtils.toSpannable(str));
		// "服务条款" has 4 characters, so none of the length branches applies and the layout's title
		// size is kept.
		if(str.length()>14){txtTitle.setTextSize(14);}else if(str.length()>13){txtTitle.setTextSize(16);}
		else if(str.length()>10){txtTitle.setTextSize(18);}else if(str.length()>8){txtTitle.setTextSize(20);}
		else if(str.length()>6){txtTitle.setTextSize(22);}
		
		clauseText1 = (TextView) findViewById(R.id.txt1);
		clauseText2 = (TextView) findViewById(R.id.txt2);
		clauseText3 = (TextView) findViewById(R.id.txt3);
		clauseText4 = (TextView) findViewById(R.id.txt4);
		clauseText5 = (TextView) findViewById(R.id.txt5);
		clauseText6 = (TextView) findViewById(R.id.txt6);
		
		// Each clause view shows the string resource with the matching number, so the layout ids
		// txt1 to txt6 must exist in fl_clause.
		clauseText1.setText(getResources().getString(R.string.clause1));
		clauseText2.setText(getResources().getString(R.string.clause2));

		clauseText3.setText(getResources().getString(R.string.clause3));
		clauseText4.setText(getResources().getString(R.string.clause4));

		clauseText5.setText(getResources().getString(R.string.clause5));
		clauseText6.setText(getResources().getString(R.string.clause6));
	}
}
