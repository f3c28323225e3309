/*
 * Keeps sight records from ScenicItem in TB_Sport1 and their comments in TB_Comment, linked by
 * SportId. The constructor creates both tables, saveSport replaces one sight and its comment set
 * by Id, and the query methods return cursors over those rows. Several ScenicItem getters feed
 * columns with other names, so code reading the cursor must use the column names set here.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.CommentInfo;
import app.model.ScenicItem;

public final class SportTable extends DatabaseHelper
{

    public SportTable(Context context)
    {
        super(context);
        createTables();
    }

    // An empty id selects every row.
    public final Cursor queryById(String id)
    {
        // The id must be non-null because of trim. For example, "" or " " selects all rows, while
        // "7" is bound to Id=?.
        if(id.trim().equals(""))
            return database.query("TB_Sport1", null, null, null, null, null, null);
        else
            return database.query("TB_Sport1", null, "Id=?", new String[] { id }, null, null, null);
    }

    @Override
    public final void createTables()
    {
        // Only _ID is a key; Id may repeat unless saveSport deletes first. The layout matches
        // TB_Security plus AddrCode and CommentNum, with the same spellings VedioUrl and Bouns.
        database.execSQL(" CREATE TABLE IF NOT EXISTS TB_Sport1(_ID INTEGER PRIMARY KEY autoincrement,Id TEXT,Name TEXT,Url TEXT,Tel TEXT,Addr TEXT,Tags TEXT,AddrCode TEXT,PackingNum TEXT,Email TEXT,ZipCode TEXT,Fax TEXT,Traffic TEXT,Type TEXT,Latitude TEXT,Longitude TEXT,OpenUtc TEXT,OffUtc TEXT,Fee TEXT,Rank TEXT,BelongArea TEXT,Taste TEXT,Atmosphere TEXT,RoomNum TEXT,BedNum TEXT,VedioUrl TEXT,AudioUrl TEXT,Holidays TEXT,Subject TEXT,Desc TEXT,pic1 TEXT,pic2 TEXT,pic3 TEXT,pic4 TEXT,pic5 TEXT,Bouns TEXT,CommentNum TEXT,Version TEXT)");
        // The comment table is named TB_Comment, without a suffix, and links each row to a sight
        // through SportId.
        database.execSQL(" CREATE TABLE IF NOT EXISTS TB_Comment(_ID INTEGER PRIMARY KEY autoincrement,Id TEXT,SportId TEXT,Grade TEXT,CommentContext TEXT,CreateUtc TEXT,UserName TEXT)");
    }

    // Replaces the stored sight and its comments.
    public final void saveSport(ScenicItem scenicitem)
    {
        String id = scenicitem.getId();
        String deleteSql = "DELETE FROM TB_Sport1 WHERE Id=?";
        // Removing rows with this Id before inserting makes the save a replace instead of adding a
        // duplicate.
        database.execSQL(deleteSql, new Object[] { id });
        String deleteCommentsSql = "DELETE FROM TB_Comment WHERE SportId=?";
        // Old comments are removed so the stored comments equal the new list exactly.
        database.execSQL(deleteCommentsSql, new Object[] { id });
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("Id", scenicitem.getId());
        contentvalues.put("Name", scenicitem.getName());
        contentvalues.put("Url", scenicitem.getUrl());
        // getRegionCode goes to AddrCode, and below getPhone to Tel, getTag to Tags, getStartTime
        // to OpenUtc, getEndTime to OffUtc and getPrice to Fee.
        contentvalues.put("AddrCode", scenicitem.getRegionCode());
        contentvalues.put("Tel", scenicitem.getPhone());
        contentvalues.put("Addr", scenicitem.getAddress());
        contentvalues.put("Tags", scenicitem.getTag());
        contentvalues.put("PackingNum", scenicitem.getPackingNum());
        contentvalues.put("Email", scenicitem.getEmail());
        contentvalues.put("ZipCode", scenicitem.getZipCode());
        contentvalues.put("Fax", scenicitem.getFax());
        contentvalues.put("Traffic", scenicitem.getTraffic());
        contentvalues.put("Type", scenicitem.getType());
        contentvalues.put("Latitude", scenicitem.getLatitude());
        contentvalues.put("Longitude", scenicitem.getLongitude());
        contentvalues.put("OpenUtc", scenicitem.getStartTime());
        contentvalues.put("OffUtc", scenicitem.getEndTime());
        contentvalues.put("Fee", scenicitem.getPrice());
        contentvalues.put("Rank", scenicitem.getRank());
        contentvalues.put("BelongArea", scenicitem.getBelongArea());
        contentvalues.put("Taste", scenicitem.getTaste());
        contentvalues.put("Atmosphere", scenicitem.getAtmosphere());
        contentvalues.put("RoomNum", scenicitem.getRoomNum());
        contentvalues.put("BedNum", scenicitem.getBedNum());
        contentvalues.put("VedioUrl", scenicitem.getVideoUrl());
        contentvalues.put("AudioUrl", scenicitem.getAudioUrl());
        contentvalues.put("Holidays", scenicitem.getHolidays());
        contentvalues.put("Subject", scenicitem.getSubject());
        contentvalues.put("Desc", scenicitem.getDesc());
        contentvalues.put("pic1", scenicitem.getPic1());
        contentvalues.put("pic2", scenicitem.getPic2());
        contentvalues.put("pic3", scenicitem.getPic3());
        contentvalues.put("pic4", scenicitem.getPic4());
        contentvalues.put("pic5", scenicitem.getPic5());
        contentvalues.put("Bouns", scenicitem.getBonus());
        contentvalues.put("Version", scenicitem.getVersion());
        contentvalues.put("CommentNum", scenicitem.getCommentNum());
        database.insert("TB_Sport1", null, contentvalues);
        // getComments must be non-null; an empty list stores the sight alone. A non-CommentInfo
        // element throws after the sight row exists.
        for(int i = 0; i < scenicitem.getComments().size(); i++)
        {
            ContentValues contentvalues1 = new ContentValues();
            contentvalues1.put("Id", ((CommentInfo)scenicitem.getComments().get(i)).getId());
            // SportId carries the sight's Id, matching the delete above and queryCommentsById.
            contentvalues1.put("SportId", scenicitem.getId());
            contentvalues1.put("Grade", ((CommentInfo)scenicitem.getComments().get(i)).getGrade());
            contentvalues1.put("CommentContext", ((CommentInfo)scenicitem.getComments().get(i)).getContent());
            contentvalues1.put("UserName", ((CommentInfo)scenicitem.getComments().get(i)).getUserName());
            contentvalues1.put("CreateUtc", ((CommentInfo)scenicitem.getComments().get(i)).getCreateUtc());
            database.insert("TB_Comment", null, contentvalues1);
        }

    }

    // An empty id selects every comment.
    public final Cursor queryCommentsById(String id)
    {
        if(id.trim().equals(""))
            return database.query("TB_Comment", null, null, null, null, null, null);
        else
            return database.query("TB_Comment", null, "SportId=?", new String[] { id }, null, null, null);
    }
}
