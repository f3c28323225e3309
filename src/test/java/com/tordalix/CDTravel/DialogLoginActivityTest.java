/*
 * Robolectric tests of the login help dialog opened with value "2": it waits for its help text
 * from the fake server, a checked box plus OK stores it as hidden and returns result code 1, and
 * close finishes without storing anything.
 */
package com.tordalix.CDTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import db.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class DialogLoginActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	DialogLoginActivity open() throws Exception {
		// Value "2" picks this help page, the same key that hidden() looks up.
		final DialogLoginActivity help = Robolectric.buildActivity(DialogLoginActivity.class, new Intent().putExtra("value", "2")).setup().get();
		Screens.waitFor(() -> ((TextView) help.findViewById(R.id.txtContent)).getText().length() > 0);
		return help;
	}

	static boolean hidden(ConfigStore config) {
		Cursor cursor = config.findView("2");
		// True only when a row exists and its ISVIEW is "T"; no row counts as still shown.
		boolean found = cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("ISVIEW")).equals("T");
		cursor.close();
		return found;
	}

	@Test
	public void showsTheHelpAndCanHideItForGood() throws Exception {
		DialogLoginActivity help = open();
		assertTrue(((TextView) help.findViewById(R.id.txtContent)).getText().toString().contains("登录后可以使用我的行程"));

		((CheckBox) help.findViewById(R.id.cb1)).setChecked(true);
		help.findViewById(R.id.btn_ok).performClick();

		assertEquals(1, shadowOf(help).getResultCode());
		assertTrue(help.isFinishing());
		assertTrue(hidden(new ConfigStore(help)));
	}

	@Test
	public void closingKeepsShowingIt() throws Exception {
		DialogLoginActivity help = open();
		help.findViewById(R.id.btn_close).performClick();

		assertTrue(help.isFinishing());
		assertFalse(hidden(new ConfigStore(help)));
	}
}
