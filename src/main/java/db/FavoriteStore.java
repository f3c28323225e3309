/*
 * Keeps favorite entries in TB_Favorite of CDTrv.db, keyed by TypeName together with Id.
 * saveFavorite removes an existing pair before inserting, removeFavorite deletes by that pair, and
 * findTypeNames and findFavorites list the groups and then the entries in one group.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class FavoriteStore extends DatabaseHelper {

	public FavoriteStore(Context context) {
		super(context);
		createTables();
	}

	public final Cursor findFavorites(String typeName) {
		Cursor cursor = null;
		// String.valueOf turns a null typeName into the text "null", so the query does not match
		// rows that were saved with a NULL TypeName.
		cursor = database.query("TB_Favorite", null, "TypeName=?", new String[] { String.valueOf(typeName) }, null,
				null, null);
		return cursor;
	}

	@Override
	public final void createTables() {
		String SQL = "";

		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Favorite" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "TypeName TEXT," + "PackageName TEXT," + "ActivityName TEXT,"
				+ "Id TEXT," + "Name TEXT" + ")";
		database.execSQL(SQL);
	}

	public final void removeFavorite(String typeName, String id) {
		String delSQL = " DELETE FROM " + "TB_Favorite" + " WHERE TypeName=? AND Id=?";
		database.execSQL(delSQL, new Object[] { String.valueOf(typeName), String.valueOf(id) });
	}

	public final void saveFavorite(String packageName, String activityName, String typeName, String id, String name) {
		// Removing first keeps one row per TypeName and Id pair; saving the same pair again
		// replaces its name, package and activity values.
		removeFavorite(typeName, id);

		ContentValues cv = new ContentValues();
		cv.put("TypeName", typeName);
		cv.put("PackageName", packageName);
		cv.put("ActivityName", activityName);
		cv.put("Id", id);
		cv.put("Name", name);
		database.insert("TB_Favorite", null, cv);
	}

	public final Cursor findTypeNames() {
		String sql = "SELECT DISTINCT TypeName from TB_Favorite";
		return database.rawQuery(sql, null);
	}
}
