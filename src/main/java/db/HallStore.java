/*
 * Caches one place record per Id in TB_Hall1 and its comments in TB_Comment_Hall, linked by
 * HallId. saveHall deletes the old record and its comments, then inserts the new record and one
 * comment row per item in getComments. findHall and findHallComments return open cursors that the
 * caller closes.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.CommentInfo;
import model.PlaceDetail;

public final class HallStore extends DatabaseHelper {

	public HallStore(Context context) {
		super(context);
		createTables();
	}

	public final Cursor findHall(String id) {
		Cursor cursor = null;
		// id must be non-null; a blank id returns every hall.
		if (!id.trim().equals("")) {
			cursor = database.query("TB_Hall1", null, "Id=?", new String[] { id }, null, null, null);
		} else {
			cursor = database.query("TB_Hall1", null, null, null, null, null, null);
		}
		return cursor;
	}

	@Override
	public final void createTables() {
		String SQL = "";

		// Every column has TEXT affinity, so SQLite stores any numeric value put into Latitude,
		// Rank or CommentNum as text.
		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Hall1" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "Id TEXT," + "Name TEXT," + "Province TEXT," + "City TEXT,"
				+ "Area TEXT," + "Addr TEXT," + "AddrCode TEXT," + "Latitude TEXT," + "Longitude TEXT," + "Url TEXT,"
				+ "Tel TEXT," + "Description TEXT," + "BusinessHours TEXT," + "LowFee TEXT," + "Rank TEXT,"
				+ "Traffic TEXT," + "Version TEXT," + "Bouns TEXT," + "VedioUrl TEXT," + "AudioUrl TEXT,"
				+ "CommentNum TEXT," + "pic1 TEXT," + "pic2 TEXT," + "pic3 TEXT," + "pic4 TEXT," + "pic5 TEXT" + ")";
		database.execSQL(SQL);

		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Comment_Hall" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "Id TEXT," + "HallId TEXT," + "Grade TEXT,"
				+ "CommentContext TEXT," + "CreateUtc TEXT," + "UserName TEXT" + ")";
		database.execSQL(SQL);
	}

	public final void saveHall(PlaceDetail hall) {
		String id = hall.getId();
		String delSQL = " DELETE FROM " + "TB_Hall1" + " WHERE Id=?";
		// Both deletes run before the inserts, so saving again replaces the record instead of
		// adding a duplicate; a null id is matched as the text "null".
		database.execSQL(delSQL, new Object[] { String.valueOf(id) });

		delSQL = " DELETE FROM " + "TB_Comment_Hall" + " WHERE HallId=?";
		// Comments are replaced as a whole: the old set for this hall is removed even when the new
		// list is shorter or empty.
		database.execSQL(delSQL, new Object[] { String.valueOf(id) });

		ContentValues cv = new ContentValues();
		cv.put("Id", hall.getId());
		cv.put("Name", hall.getName());
		cv.put("Province", hall.getProvince());
		cv.put("City", hall.getCity());
		cv.put("Area", hall.getArea());
		cv.put("AddrCode", hall.getAddrCode());
		cv.put("Addr", hall.getAddr());
		cv.put("Latitude", hall.getLatitude());
		cv.put("Longitude", hall.getLongitude());
		cv.put("Url", hall.getUrl());
		cv.put("Tel", hall.getTel());
		cv.put("Description", hall.getDescription());
		cv.put("BusinessHours", hall.getBusinessHours());
		cv.put("LowFee", hall.getFee());
		cv.put("Rank", hall.getRank());
		cv.put("Traffic", hall.getTraffic());
		cv.put("VedioUrl", hall.getVideoUrl());
		cv.put("AudioUrl", hall.getAudioUrl());
		cv.put("pic1", hall.getPic1());
		cv.put("pic2", hall.getPic2());
		cv.put("pic3", hall.getPic3());
		cv.put("pic4", hall.getPic4());
		cv.put("pic5", hall.getPic5());
		cv.put("Version", hall.getVersion());
		cv.put("Bouns", hall.getBonus());
		cv.put("CommentNum", hall.getCommentNum());
		database.insert("TB_Hall1", null, cv);

		// getComments must not return null, and each element is cast to CommentInfo, so the list
		// must hold only that type.
		for (int i = 0; i < hall.getComments().size(); i++) {
			ContentValues cv1 = new ContentValues();
			cv1.put("Id", ((CommentInfo) hall.getComments().get(i)).getId());
			// HallId comes from the hall, not from the comment, which ties each row to the record
			// inserted above.
			cv1.put("HallId", hall.getId());
			cv1.put("Grade", ((CommentInfo) hall.getComments().get(i)).getGrade());
			cv1.put("CommentContext", ((CommentInfo) hall.getComments().get(i)).getContent());
			cv1.put("CreateUtc", ((CommentInfo) hall.getComments().get(i)).getCreateUtc());
			cv1.put("UserName", ((CommentInfo) hall.getComments().get(i)).getUserName());
			database.insert("TB_Comment_Hall", null, cv1);
		}
	}

	public final Cursor findHallComments(String hallId) {
		Cursor cursor = null;
		// hallId must be non-null; a blank one returns the comments of all halls.
		if (!hallId.trim().equals("")) {
			cursor = database.query("TB_Comment_Hall", null, "HallId=?", new String[] { hallId }, null, null, null);
		} else {
			cursor = database.query("TB_Comment_Hall", null, null, null, null, null, null);
		}
		return cursor;
	}
}
