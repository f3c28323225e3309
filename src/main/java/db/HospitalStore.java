/*
 * Caches hospital records in TB_Hospital and their comments in TB_Comment_Hospital, linked through
 * the SecurityId column. saveHospital deletes the stored record and its comments for the
 * hospital's Id, then inserts the new record and one row per comment. The find methods return open
 * cursors that the caller must close.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.CommentInfo;
import model.PlaceInfo;

public final class HospitalStore extends DatabaseHelper {

	public HospitalStore(Context context) {
		super(context);
		createTables();
	}

	/**
	 * The cached hospital row with this Id; a blank id returns every hospital.
	 */
	public final Cursor findHospital(String id) {
		Cursor cursor = null;
		// id must be non-null, since trim is called on it.
		if (!id.trim().equals("")) {
			cursor = database.query("TB_Hospital", null, "Id=?", new String[] { id }, null, null, null);
		} else {
			cursor = database.query("TB_Hospital", null, null, null, null, null, null);
		}
		return cursor;
	}

	/**
	 * saveHospital fills SecurityId with the hospital's Id, so it is the key to search on here. A
	 * blank argument returns every comment row, and a null one throws at trim.
	 */
	public final Cursor findHospitalComments(String securityId) {
		Cursor cursor = null;
		if (!securityId.trim().equals("")) {
			cursor = database.query("TB_Comment_Hospital", null, "SecurityId=?", new String[] { securityId }, null,
					null, null);
		} else {
			cursor = database.query("TB_Comment_Hospital", null, null, null, null, null, null);
		}
		return cursor;
	}

	@Override
	public final void createTables() {
		String SQL = "";

		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Hospital" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "Id TEXT," + "Name TEXT," + "Url TEXT," + "Tel TEXT,"
				+ "Addr TEXT," + "Tags TEXT," + "PackingNum TEXT," + "Email TEXT," + "ZipCode TEXT," + "Fax TEXT,"
				+ "Traffic TEXT," + "Type TEXT," + "Latitude TEXT," + "Longitude TEXT," + "OpenUtc TEXT,"
				+ "OffUtc TEXT," + "Fee TEXT," + "Rank TEXT," + "BelongArea TEXT," + "Taste TEXT,"
				+ "Atmosphere TEXT," + "RoomNum TEXT," + "BedNum TEXT," + "VedioUrl TEXT," + "AudioUrl TEXT,"
				+ "Holidays TEXT," + "Subject TEXT," + "Desc TEXT," + "pic1 TEXT," + "pic2 TEXT," + "pic3 TEXT,"
				+ "pic4 TEXT," + "pic5 TEXT," + "Bouns TEXT," + "Version TEXT" + ")";
		database.execSQL(SQL);

		// Unlike the hall and hotel comment tables this one has no CreateUtc column, so
		// saveHospital stores no creation time for comments.
		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Comment_Hospital" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "Id TEXT," + "SecurityId TEXT," + "Grade TEXT,"
				+ "CommentContext TEXT," + "UserName TEXT" + ")";
		database.execSQL(SQL);
	}

	public final void saveHospital(PlaceInfo hospital) {
		String id = hospital.getId();
		String delSQL = " DELETE FROM " + "TB_Hospital" + " WHERE Id=?";
		// The hospital row and its comments are deleted before inserting, so saving the same Id
		// twice leaves one hospital row and only the newer comments.
		database.execSQL(delSQL, new Object[] { String.valueOf(id) });

		delSQL = " DELETE FROM " + "TB_Comment_Hospital" + " WHERE SecurityId=?";
		database.execSQL(delSQL, new Object[] { String.valueOf(id) });

		ContentValues cv = new ContentValues();
		cv.put("Id", hospital.getId());
		cv.put("Name", hospital.getName());
		cv.put("Url", hospital.getUrl());
		cv.put("Tel", hospital.getTel());
		cv.put("Addr", hospital.getAddr());
		cv.put("Tags", hospital.getTags());
		cv.put("PackingNum", hospital.getPackingNum());
		cv.put("Email", hospital.getEmail());
		cv.put("ZipCode", hospital.getZipCode());
		cv.put("Fax", hospital.getFax());
		cv.put("Traffic", hospital.getTraffic());
		cv.put("Type", hospital.getType());
		cv.put("Latitude", hospital.getLatitude());
		cv.put("Longitude", hospital.getLongitude());
		cv.put("OpenUtc", hospital.getOpenUtc());
		cv.put("OffUtc", hospital.getOffUtc());
		cv.put("Fee", hospital.getFee());
		cv.put("Rank", hospital.getRank());
		cv.put("BelongArea", hospital.getBelongArea());
		cv.put("Taste", hospital.getTaste());
		cv.put("Atmosphere", hospital.getAtmosphere());
		cv.put("RoomNum", hospital.getRoomNum());
		cv.put("BedNum", hospital.getBedNum());
		// The VedioUrl key is filled from getVideoUrl; keys must match the spelling in
		// createTables, because an unknown key makes insert add no row.
		cv.put("VedioUrl", hospital.getVideoUrl());
		cv.put("AudioUrl", hospital.getAudioUrl());
		cv.put("Holidays", hospital.getHolidays());
		cv.put("Subject", hospital.getSubject());
		cv.put("Desc", hospital.getDesc());
		cv.put("pic1", hospital.getPic1());
		cv.put("pic2", hospital.getPic2());
		cv.put("pic3", hospital.getPic3());
		cv.put("pic4", hospital.getPic4());
		cv.put("pic5", hospital.getPic5());
		cv.put("Bouns", hospital.getBonus());
		cv.put("Version", hospital.getVersion());
		database.insert("TB_Hospital", null, cv);

		// Rows are written one per comment, in list order; getComments must be non-null and hold
		// only CommentInfo objects, or the cast throws ClassCastException.
		for (int i = 0; i < hospital.getComments().size(); i++) {
			ContentValues cv1 = new ContentValues();
			cv1.put("Id", ((CommentInfo) hospital.getComments().get(i)).getId());
			// SecurityId takes the hospital's Id, which is the key findHospitalComments searches
			// on.
			cv1.put("SecurityId", hospital.getId());
			cv1.put("Grade", ((CommentInfo) hospital.getComments().get(i)).getGrade());
			cv1.put("CommentContext", ((CommentInfo) hospital.getComments().get(i)).getContent());
			cv1.put("UserName", ((CommentInfo) hospital.getComments().get(i)).getUserName());
			database.insert("TB_Comment_Hospital", null, cv1);
		}
	}
}
