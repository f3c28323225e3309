/*
 * Appends message records to TRV_MSG in CDTrv.db and stamps each with the local time it was saved;
 * saveMessage reports false only when an exception reaches its catch block.
 */
package db;

import android.content.ContentValues;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MessageStore extends DatabaseHelper {

	public MessageStore(Context context) {
		super(context);
		createTables();
	}

	@Override
	public final void createTables() {
		String SQL = "CREATE TABLE IF NOT EXISTS " + "TRV_MSG" + " ( " +

		"_id INTEGER PRIMARY KEY autoincrement, " + "ACT_ID TEXT, " + "ACT_Name TEXT, " + "ACT_SDate TEXT, "
				+ "Msg_Content TEXT" + ");";
		database.execSQL(SQL);
	}

	public final boolean saveMessage(String actId, String actName, String msgContent) {
		boolean isSuccess = false;
		try {
			// With this pattern, timestamps that are compared as strings sort in time order; the
			// formatter uses the device's default time zone.
			SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ContentValues cv = new ContentValues();
			cv.put("ACT_ID", actId);
			cv.put("ACT_Name", actName);
			cv.put("ACT_SDate", dateformat1.format(new Date()));
			cv.put("Msg_Content", msgContent);
			database.insert("TRV_MSG", null, cv);
			isSuccess = true;
		} catch (Exception e) {
		}
		return isSuccess;
	}

}
