/*
 * Keeps UserAlter.sex in step with the gender radio group: male sets "1", female "0", and any
 * other id leaves sex unchanged.
 */
package com.tordalix.CDTravel.install;

import android.widget.RadioGroup;

import com.tordalix.CDTravel.R;

final class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
		
	final UserAlter userAlter;

	GenderCheckListener(final UserAlter alter) {
		userAlter = alter;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
		if (checkedId == R.id.male) {
			userAlter.sex="1";
		}else if(checkedId == R.id.female){
			userAlter.sex="0";
		}
	}
}
