/*
 * Keeps login data, server settings and flag tables in CDTrv.db. saveLogin clears TB_Login before
 * inserting, so that table holds only the latest pair; saveConfig updates the TB_CONFIGS row with
 * a matching Name or inserts a new one; saveView appends to TB_View1. Each find method returns an
 * open cursor that the caller closes.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class ConfigStore extends DatabaseHelper {

	public ConfigStore(Context context) {
		super(context);
		createTables();
	}

	public final Cursor findConfig(String username) {
		Cursor cursor = null;
		// username must be non-null; a blank one returns every saved login.
		if (!username.trim().equals("")) {
			cursor = database.query("TB_Login", null, "USER_ID=?", new String[] { username }, null,
					null, null);
		} else {
			cursor = database.query("TB_Login", null, null, null, null, null, null);
		}
		return cursor;
	}

	@Override
	public final void createTables() {
		String SQL = "";

		// The column order here is the one the positional INSERT in saveConfig relies on: _ID,
		// Name, url, IP, Port, ID, PW, writing.
		SQL = "CREATE TABLE IF NOT EXISTS " + "TB_CONFIGS" + "( "
				+ "_ID INTEGER PRIMARY KEY autoincrement, " + "Name TEXT, " + "url  TEXT, " + "IP  TEXT, "
				+ "Port  TEXT, " + "ID TEXT, " + "PW TEXT, " + "writing  TEXT" + ");";
		database.execSQL(SQL);

		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Login" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "USER_ID TEXT," + "USER_PWD TEXT" + ")";
		database.execSQL(SQL);

		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_View1" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "VALUE TEXT," + "ISVIEW TEXT" + ")";
		database.execSQL(SQL);

		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Help" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "VALUE TEXT," + "ISVIEW TEXT" + ")";
		database.execSQL(SQL);
	}

	public final void saveLogin(String username, String password) {
		clearLogin();

		ContentValues cv = new ContentValues();
		cv.put("USER_ID", username);
		cv.put("USER_PWD", password);
		database.insert("TB_Login", null, cv);
	}

	public final void saveConfig(String name, String url, String ip, String port, String id, String pw, String writing) {
		// The cursor is used only for its row count and is closed at the end of the method.
		Cursor cursor = findConfigByName(name);

		if (cursor.getCount() > 0) {
			String updateSQL = "UPDATE " + "TB_CONFIGS" + " SET url=?, " + "ip=?," + "Port=?," + "ID=?," + "PW=?,"
					+ "writing=?" + " WHERE Name=?";
			// String.valueOf turns a null argument into the text "null", which is then stored, and
			// a null name matches only rows whose Name is "null".
			database.execSQL(updateSQL, new Object[] { String.valueOf(url), String.valueOf(ip), String.valueOf(port),
					String.valueOf(id), String.valueOf(pw), String.valueOf(writing), String.valueOf(name) });

		} else {
			// The leading NULL lets SQLite assign _ID. The seven remaining placeholders follow the
			// column order of TB_CONFIGS, so a column added there needs a matching value here.
			String insertSQL = "INSERT INTO " + "TB_CONFIGS" + " VALUES(" + "NULL," + "?," + "?," + "?," + "?," + "?,"
					+ "?," + "?" + ")";
			database.execSQL(insertSQL, new Object[] { String.valueOf(name), String.valueOf(url), String.valueOf(ip),
					String.valueOf(port), String.valueOf(id), String.valueOf(pw), String.valueOf(writing) });
		}

		cursor.close();
	}

	public final Cursor findView(String value) {
		Cursor cursor = null;
		cursor = database.query("TB_View1", null, "VALUE=?", new String[] { String.valueOf(value) }, null, null, null);
		return cursor;
	}

	public final Cursor findHelp(String value) {
		Cursor cursor = null;
		cursor = database.query("TB_Help", null, "VALUE=?", new String[] { String.valueOf(value) }, null, null, null);
		return cursor;
	}

	public final Cursor findConfigByName(String name) {
		Cursor cursor = database.query("TB_CONFIGS", null, "Name=?", new String[] { String.valueOf(name) }, null, null,
				null);
		return cursor;
	}

	public final void clearLogin() {
		String delSQL = " delete from " + "TB_Login" + " ";
		database.execSQL(delSQL);

	}

	/**
	 * No earlier row is removed, so saving the same value twice leaves two rows and findView
	 * returns both.
	 */
	public final void saveView(String isView, String value) {
		ContentValues cv = new ContentValues();
		cv.put("ISVIEW", isView);
		cv.put("VALUE", value);
		database.insert("TB_View1", null, cv);
	}
}
