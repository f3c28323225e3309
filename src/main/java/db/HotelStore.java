/*
 * Caches hotel details in TB_Hotel and their comments in TB_Comment_Hotel, linked by HotelId.
 * saveHotel empties TB_Hotel, deletes the comments stored for the hotel's Id, then inserts the
 * hotel and one row per comment. findHotel and findHotelComments return open cursors that the
 * caller must close.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.HotelInfo;
import model.CommentInfo;

public final class HotelStore extends DatabaseHelper {

	public HotelStore(Context context) {
		super(context);
		createTables();
	}

	public final Cursor findHotel(String id) {
		Cursor cursor = null;
		// id must be non-null; since saveHotel keeps at most one row, a blank id returns that row
		// or none.
		if (!id.trim().equals("")) {
			cursor = database.query("TB_Hotel", null, "Id=?", new String[] { id }, null, null, null);
		} else {
			cursor = database.query("TB_Hotel", null, null, null, null, null, null);
		}
		return cursor;
	}

	@Override
	public final void createTables() {
		String SQL = "";

		// Coordinates are stored in Lng and lat, not in Latitude and Longitude as in the other
		// place tables, so readers must use these column names.
		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Hotel" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "Id TEXT," + "Name TEXT," + "Province TEXT," + "City TEXT,"
				+ "Area TEXT," + "Addr TEXT," + "Lng TEXT," + "lat TEXT," + "Url TEXT," + "Tel TEXT,"
				+ "Description TEXT," + "Fax TEXT," + "Email TEXT," + "OpenUtc TEXT," + "LowFee TEXT,"
				+ "RoomNum TEXT," + "BedNum TEXT," + "Rank TEXT," + "ZipCode TEXT," + "AddrCode TEXT," + "Grade TEXT,"
				+ "CreateUtc TEXT," + "Content TEXT," + "StartUtc TEXT," + "EndUtc TEXT," + "VedioUrl TEXT,"
				+ "AudioUrl TEXT," + "Pic1 TEXT," + "Pic2 TEXT," + "Pic3 TEXT," + "Pic4 TEXT," + "Pic5 TEXT,"
				+ "CommentData TEXT," + "BounsData TEXT," + "CommentNum TEXT," + "Version TEXT," + "Traffic TEXT" + ")";
		database.execSQL(SQL);

		SQL = " CREATE TABLE IF NOT EXISTS " + "TB_Comment_Hotel" + "(" +

		"_ID INTEGER PRIMARY KEY autoincrement," + "Id TEXT," + "HotelId TEXT," + "Grade TEXT,"
				+ "CommentContext TEXT," + "CreateUtc TEXT," + "UserName TEXT" + ")";
		database.execSQL(SQL);
	}

	// Only one hotel is kept: all earlier rows are removed before saving
	public final void saveHotel(HotelInfo hotel) {
		String hotelId = hotel.getId();
		String delSQL = " DELETE FROM " + "TB_Hotel";
		database.execSQL(delSQL);

		// Only comments with this hotel's Id are deleted, so comment rows saved for a different,
		// earlier hotel stay in TB_Comment_Hotel.
		delSQL = " DELETE FROM " + "TB_Comment_Hotel" + " WHERE HotelId=?";
		database.execSQL(delSQL, new Object[] { String.valueOf(hotelId) });

		ContentValues cv = new ContentValues();
		cv.put("Id", hotel.getId());
		cv.put("Name", hotel.getName());
		cv.put("Province", hotel.getProvince());
		cv.put("City", hotel.getCity());
		cv.put("Area", hotel.getArea());
		cv.put("Addr", hotel.getAddr());
		cv.put("Lng", hotel.getLongitude());
		cv.put("lat", hotel.getLatitude());
		cv.put("Url", hotel.getUrl());
		cv.put("Tel", hotel.getTel());
		cv.put("Description", hotel.getDesc());
		cv.put("Fax", hotel.getFax());
		cv.put("Email", hotel.getEmail());
		cv.put("OpenUtc", hotel.getOpenUtc());
		cv.put("LowFee", hotel.getLowFee());
		cv.put("RoomNum", hotel.getRoomNum());
		cv.put("BedNum", hotel.getBedNum());
		cv.put("Rank", hotel.getRank());
		cv.put("ZipCode", hotel.getZipCode());
		cv.put("AddrCode", hotel.getAddrCode());
		cv.put("Grade", hotel.getGrade());
		cv.put("CreateUtc", hotel.getCreateUtc());
		cv.put("Content", hotel.getContent());
		cv.put("StartUtc", hotel.getStartUtc());
		cv.put("EndUtc", hotel.getEndUtc());
		cv.put("VedioUrl", hotel.getVedioUrl());
		cv.put("AudioUrl", hotel.getAudioUrl());
		cv.put("Pic1", hotel.getPic1());
		cv.put("Pic2", hotel.getPic2());
		cv.put("Pic3", hotel.getPic3());
		cv.put("Pic4", hotel.getPic4());
		cv.put("Pic5", hotel.getPic5());
		// CommentData and BounsData are stored as single text values, apart from the separate
		// comment rows inserted below.
		cv.put("CommentData", hotel.getCommentData());
		cv.put("BounsData", hotel.getBounsData());
		cv.put("Version", hotel.getVersion());
		cv.put("CommentNum", hotel.getCommentNum());
		cv.put("Traffic", hotel.getTraffic());
		database.insert("TB_Hotel", null, cv);

		// getComments must be non-null and hold only CommentInfo objects; an empty list saves the
		// hotel with no comment rows.
		for (int i = 0; i < hotel.getComments().size(); i++) {
			ContentValues cv1 = new ContentValues();
			cv1.put("Id", ((CommentInfo) hotel.getComments().get(i)).getId());
			// HotelId ties each comment to the hotel inserted above and is the key
			// findHotelComments searches on.
			cv1.put("HotelId", hotel.getId());
			cv1.put("Grade", ((CommentInfo) hotel.getComments().get(i)).getGrade());
			cv1.put("CommentContext", ((CommentInfo) hotel.getComments().get(i)).getContent());
			cv1.put("CreateUtc", ((CommentInfo) hotel.getComments().get(i)).getCreateUtc());
			cv1.put("UserName", ((CommentInfo) hotel.getComments().get(i)).getUserName());
			database.insert("TB_Comment_Hotel", null, cv1);
		}
	}

	public final Cursor findHotelComments(String hotelId) {
		Cursor cursor = null;
		// hotelId must be non-null, since trim is called on it.
		if (!hotelId.trim().equals("")) {
			cursor = database.query("TB_Comment_Hotel", null, "HotelId=?", new String[] { hotelId }, null, null, null);
		} else {
			// SQLite table names ignore case, so this is the same table as TB_Comment_Hotel; a
			// blank hotelId returns every comment row.
			cursor = database.query("TB_Comment_hotel", null, null, null, null, null, null);
		}
		return cursor;
	}
}
