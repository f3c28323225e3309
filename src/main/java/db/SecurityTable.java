/*
 * Keeps place records and their comments in two local tables, TB_Security and TB_Comment_Security,
 * through the database handle inherited from DatabaseHelper. The constructor creates both tables
 * before any other call. saveSecurity replaces one place by its Id and rewrites its comments keyed
 * by SecurityId. The query methods read them back as cursors, so they must be given the same Id
 * the place was saved with.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.CommentInfo;
import model.PlaceInfo;

public final class SecurityTable extends DatabaseHelper
{

    public SecurityTable(Context context)
    {
        super(context);
        // Runs after super so both tables exist before any save or query. The IF NOT EXISTS
        // clauses let many instances be built without touching existing rows.
        createTables();
    }

    // An empty id selects every row.
    public final Cursor queryById(String id)
    {
        // id must not be null, since trim is called on it. A whitespace-only id such as "  " trims
        // to "" and selects every row, while "42" becomes the bound argument of Id=?.
        if(id.trim().equals(""))
            return database.query("TB_Security", null, null, null, null, null, null);
        else
            return database.query("TB_Security", null, "Id=?", new String[] { id }, null, null, null);
    }

    @Override
    public final void createTables()
    {
        // Every column is TEXT and Id is not unique; the autoincrement _ID is the only key, so one
        // row per Id rests on the delete in saveSecurity. Names such as VedioUrl and Bouns must be
        // read from the cursor exactly as spelled.
        database.execSQL(" CREATE TABLE IF NOT EXISTS TB_Security(_ID INTEGER PRIMARY KEY autoincrement,Id TEXT,Name TEXT,Url TEXT,Tel TEXT,Addr TEXT,Tags TEXT,PackingNum TEXT,Email TEXT,ZipCode TEXT,Fax TEXT,Traffic TEXT,Type TEXT,Latitude TEXT,Longitude TEXT,OpenUtc TEXT,OffUtc TEXT,Fee TEXT,Rank TEXT,BelongArea TEXT,Taste TEXT,Atmosphere TEXT,RoomNum TEXT,BedNum TEXT,VedioUrl TEXT,AudioUrl TEXT,Holidays TEXT,Subject TEXT,Desc TEXT,pic1 TEXT,pic2 TEXT,pic3 TEXT,pic4 TEXT,pic5 TEXT,Bouns TEXT,Version TEXT)");
        // Comments link to a place only through SecurityId. Unlike the shop and sport comment
        // tables, this one has no CreateUtc column.
        database.execSQL(" CREATE TABLE IF NOT EXISTS TB_Comment_Security(_ID INTEGER PRIMARY KEY autoincrement,Id TEXT,SecurityId TEXT,Grade TEXT,CommentContext TEXT,UserName TEXT)");
    }

    // Replaces the stored place and its comments.
    public final void saveSecurity(PlaceInfo placeinfo)
    {
        String id = placeinfo.getId();
        String deleteSql = "DELETE FROM TB_Security WHERE Id=?";
        // Deleting by Id first turns the insert below into a replace; without it each save would
        // add another row with the same Id, and queryById would return duplicates.
        database.execSQL(deleteSql, new Object[] { id });
        String deleteCommentsSql = "DELETE FROM TB_Comment_Security WHERE SecurityId=?";
        database.execSQL(deleteCommentsSql, new Object[] { id });
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("Id", placeinfo.getId());
        contentvalues.put("Name", placeinfo.getName());
        contentvalues.put("Url", placeinfo.getUrl());
        contentvalues.put("Tel", placeinfo.getTel());
        contentvalues.put("Addr", placeinfo.getAddr());
        contentvalues.put("Tags", placeinfo.getTags());
        contentvalues.put("PackingNum", placeinfo.getPackingNum());
        contentvalues.put("Email", placeinfo.getEmail());
        contentvalues.put("ZipCode", placeinfo.getZipCode());
        contentvalues.put("Fax", placeinfo.getFax());
        contentvalues.put("Traffic", placeinfo.getTraffic());
        contentvalues.put("Type", placeinfo.getType());
        contentvalues.put("Latitude", placeinfo.getLatitude());
        contentvalues.put("Longitude", placeinfo.getLongitude());
        contentvalues.put("OpenUtc", placeinfo.getOpenUtc());
        contentvalues.put("OffUtc", placeinfo.getOffUtc());
        contentvalues.put("Fee", placeinfo.getFee());
        contentvalues.put("Rank", placeinfo.getRank());
        contentvalues.put("BelongArea", placeinfo.getBelongArea());
        contentvalues.put("Taste", placeinfo.getTaste());
        contentvalues.put("Atmosphere", placeinfo.getAtmosphere());
        contentvalues.put("RoomNum", placeinfo.getRoomNum());
        contentvalues.put("BedNum", placeinfo.getBedNum());
        contentvalues.put("VedioUrl", placeinfo.getVideoUrl());
        contentvalues.put("AudioUrl", placeinfo.getAudioUrl());
        contentvalues.put("Holidays", placeinfo.getHolidays());
        contentvalues.put("Subject", placeinfo.getSubject());
        contentvalues.put("Desc", placeinfo.getDesc());
        contentvalues.put("pic1", placeinfo.getPic1());
        contentvalues.put("pic2", placeinfo.getPic2());
        contentvalues.put("pic3", placeinfo.getPic3());
        contentvalues.put("pic4", placeinfo.getPic4());
        contentvalues.put("pic5", placeinfo.getPic5());
        contentvalues.put("Bouns", placeinfo.getBonus());
        contentvalues.put("Version", placeinfo.getVersion());
        database.insert("TB_Security", null, contentvalues);
        // getComments must not return null; an empty list stores the place alone. Each element is
        // cast to CommentInfo, so any other type throws ClassCastException after the place row is
        // already written.
        for(int i = 0; i < placeinfo.getComments().size(); i++)
        {
            ContentValues contentvalues1 = new ContentValues();
            contentvalues1.put("Id", ((CommentInfo)placeinfo.getComments().get(i)).getId());
            contentvalues1.put("SecurityId", placeinfo.getId());
            contentvalues1.put("Grade", ((CommentInfo)placeinfo.getComments().get(i)).getGrade());
            contentvalues1.put("CommentContext", ((CommentInfo)placeinfo.getComments().get(i)).getContent());
            contentvalues1.put("UserName", ((CommentInfo)placeinfo.getComments().get(i)).getUserName());
            database.insert("TB_Comment_Security", null, contentvalues1);
        }

    }

    // An empty id selects every comment.
    public final Cursor queryCommentsById(String id)
    {
        if(id.trim().equals(""))
            return database.query("TB_Comment_Security", null, null, null, null, null, null);
        else
            return database.query("TB_Comment_Security", null, "SecurityId=?", new String[] { id }, null, null, null);
    }
}
