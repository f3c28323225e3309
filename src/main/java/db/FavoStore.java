/*
 * Caches favorable records in TB_Favo of CDTrv.db. saveFavo deletes any row with the same Id
 * before inserting the new one, and findFavo returns an open cursor over one Id or over all rows.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.FavorableRecord;

public final class FavoStore extends DatabaseHelper {

	public FavoStore(Context context) {
		super(context);
		createTables();
	}

	public final Cursor findFavo(String id) {
		Cursor cursor = null;
		// id must be non-null because trim is called on it; a blank id returns every row.
		if (!id.trim().equals("")) {
			cursor = database.query("TB_Favo", null, "Id=?", new String[] { id }, null, null, null);
		} else {
			cursor = database.query("TB_Favo", null, null, null, null, null, null);
		}
		return cursor;
	}

	@Override
	public final void createTables() {
		String SQL = "";
		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Favo" + "(" +
				"_ID INTEGER PRIMARY KEY autoincrement," + "Id TEXT," + "Name TEXT," + "Type TEXT,"
				+ "Latitude TEXT," + "Longitude TEXT," + "Content TEXT," + "StartUtc TEXT," + "EndUtc TEXT,"
				+ "Characterristic TEXT," + "CheckCode TEXT," + "Pic TEXT," + "LastUpdateTime TEXT," + "Addr TEXT,"
				+ "Phone TEXT," + "Version TEXT" + ")";
		database.execSQL(SQL);
	}

	public final void saveFavo(FavorableRecord favo) {
		String delSQL = " DELETE FROM " + "TB_Favo" + " WHERE Id=?";
		// The delete keeps at most one row per Id; a null Id is matched as the text "null".
		database.execSQL(delSQL, new Object[] { String.valueOf(favo.getId()) });

		ContentValues cv = new ContentValues();
		cv.put("Id", favo.getId());
		cv.put("Name", favo.getName());
		cv.put("Type", favo.getType());
		cv.put("Latitude", favo.getLatitude());
		cv.put("Longitude", favo.getLongitude());
		cv.put("Content", favo.getContent());
		cv.put("StartUtc", favo.getStartUtc());
		cv.put("EndUtc", favo.getEndUtc());
		// The key must match the column spelling in createTables exactly, or insert adds no row.
		cv.put("Characterristic", favo.getCharacteristic());
		cv.put("CheckCode", favo.getCheckCode());
		// SQLite column names ignore case, so "pic" fills the Pic column.
		cv.put("pic", favo.getPic());
		cv.put("Version", favo.getVersion());
		cv.put("LastUpdateTime", favo.getLastUpdateTime());
		cv.put("Addr", favo.getAddr());
		cv.put("Phone", favo.getPhone());
		database.insert("TB_Favo", null, cv);
	}
}
