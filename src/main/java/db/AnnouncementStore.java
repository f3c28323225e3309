/*
 * Caches announcement records in TB_Announcement of CDTrv.db. saveAnnouncement replaces any row
 * with the same Id by deleting and then inserting, and findAnnouncements returns an open cursor
 * that the caller must close.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.ContentCache;

public final class AnnouncementStore extends DatabaseHelper {

	public AnnouncementStore(Context context) {
		super(context);
		// Runs a second time after the superclass constructor already called it, which does no
		// harm because the statement uses IF NOT EXISTS.
		createTables();
	}

	public final Cursor findAnnouncements(String id) {
		Cursor cursor = null;
		// id must be non-null, since trim is called on it; a blank id such as " " returns every
		// announcement.
		if (!id.trim().equals("")) {
			cursor = database.query("TB_Announcement", null, "Id=?", new String[] { id }, null, null, null);
		} else {
			cursor = database.query("TB_Announcement", null, null, null, null, null, null);
		}
		return cursor;
	}

	@Override
	public final void createTables() {
		String SQL = "";

		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Announcement" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "Id TEXT," + "Title TEXT," + "Comment TEXT," + "CreateUtc TEXT,"
				+ "Version TEXT" + ")";
		database.execSQL(SQL);
	}

	public final void saveAnnouncement(ContentCache announcement) {
		String delSQL = " DELETE FROM " + "TB_Announcement" + " WHERE Id=?";
		// Deleting first keeps at most one row per Id; String.valueOf turns a null Id into the
		// text "null" for the match.
		database.execSQL(delSQL, new Object[] { String.valueOf(announcement.getId()) });

		ContentValues cv = new ContentValues();
		cv.put("Id", announcement.getId());
		cv.put("Title", announcement.getTitle());
		cv.put("Comment", announcement.getComment());
		cv.put("CreateUtc", announcement.getCreateUtc());
		cv.put("Version", announcement.getVersion());
		database.insert("TB_Announcement", null, cv);
	}
}
