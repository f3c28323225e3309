/*
 * Keeps shop records in TB_Shop1 and their comments in TB_Comment_Shop, following the same pattern
 * as the other table classes. The constructor creates both tables, saveShop deletes and re-inserts
 * one shop with its comments by Id, and the two query methods return cursors over those rows.
 * Comment rows point to their shop through ShopId.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.CommentInfo;
import model.ItemInfo;

public final class ShopTable extends DatabaseHelper
{

    public ShopTable(Context context)
    {
        super(context);
        createTables();
    }

    // An empty id selects every row.
    public final Cursor queryById(String id)
    {
        // A null id throws from trim; whitespace-only ids count as empty and return the whole
        // table.
        if(id.trim().equals(""))
            return database.query("TB_Shop1", null, null, null, null, null, null);
        else
            return database.query("TB_Shop1", null, "Id=?", new String[] { id }, null, null, null);
    }

    @Override
    public final void createTables()
    {
        // Id is not unique; only the autoincrement _ID is a key, so saveShop's delete keeps one
        // row per Id. Columns such as VedioUrl and Bouns must be read under these exact names.
        database.execSQL(" CREATE TABLE IF NOT EXISTS TB_Shop1(_ID INTEGER PRIMARY KEY autoincrement,Id TEXT,Name TEXT,Province TEXT,City TEXT,Url TEXT,AddrCode TEXT,Tel TEXT,Addr TEXT,Area TEXT,Email TEXT,ZipCode TEXT,Description TEXT,Fax TEXT,Rank TEXT,Traffic TEXT,Latitude TEXT,Longitude TEXT,BusinessHours TEXT,VedioUrl TEXT,AudioUrl TEXT,pic1 TEXT,pic2 TEXT,pic3 TEXT,pic4 TEXT,pic5 TEXT,Bouns TEXT,CommentNum TEXT,Version TEXT)");
        // Unlike the place comment table, this one stores CreateUtc for each comment.
        database.execSQL(" CREATE TABLE IF NOT EXISTS TB_Comment_Shop(_ID INTEGER PRIMARY KEY autoincrement,Id TEXT,ShopId TEXT,Grade TEXT,CommentContext TEXT,CreateUtc TEXT,UserName TEXT)");
    }

    // Replaces the stored shop and its comments.
    public final void saveShop(ItemInfo iteminfo)
    {
        String id = iteminfo.getId();
        String deleteSql = "DELETE FROM TB_Shop1 WHERE Id=?";
        // Deleting by Id before inserting makes each save a replace; skipping it would leave an
        // extra row for the same shop each time.
        database.execSQL(deleteSql, new Object[] { id });
        String deleteCommentsSql = "DELETE FROM TB_Comment_Shop WHERE ShopId=?";
        // Clearing the old comments makes the stored set match getComments, so comments missing
        // from the new list are dropped.
        database.execSQL(deleteCommentsSql, new Object[] { id });
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("Id", iteminfo.getId());
        contentvalues.put("Name", iteminfo.getName());
        contentvalues.put("Province", iteminfo.getProvince());
        contentvalues.put("City", iteminfo.getCity());
        contentvalues.put("Url", iteminfo.getUrl());
        contentvalues.put("Tel", iteminfo.getTel());
        contentvalues.put("Addr", iteminfo.getAddr());
        contentvalues.put("AddrCode", iteminfo.getAddrCode());
        contentvalues.put("Area", iteminfo.getArea());
        contentvalues.put("Email", iteminfo.getEmail());
        contentvalues.put("ZipCode", iteminfo.getZipCode());
        contentvalues.put("Description", iteminfo.getDescription());
        contentvalues.put("Fax", iteminfo.getFax());
        contentvalues.put("Rank", iteminfo.getRank());
        contentvalues.put("Traffic", iteminfo.getTraffic());
        contentvalues.put("Longitude", iteminfo.getLongitude());
        // getVideoUrl is stored under VedioUrl, and later getBonus under Bouns.
        contentvalues.put("VedioUrl", iteminfo.getVideoUrl());
        contentvalues.put("AudioUrl", iteminfo.getAudioUrl());
        contentvalues.put("Latitude", iteminfo.getLatitude());
        contentvalues.put("BusinessHours", iteminfo.getBusinessHours());
        contentvalues.put("Bouns", iteminfo.getBonus());
        contentvalues.put("Version", iteminfo.getVersion());
        contentvalues.put("pic1", iteminfo.getPic1());
        contentvalues.put("pic2", iteminfo.getPic2());
        contentvalues.put("pic3", iteminfo.getPic3());
        contentvalues.put("pic4", iteminfo.getPic4());
        contentvalues.put("pic5", iteminfo.getPic5());
        contentvalues.put("CommentNum", iteminfo.getCommentNum());
        database.insert("TB_Shop1", null, contentvalues);
        // getComments must be non-null. Each element is cast to CommentInfo, and a wrong type
        // throws only after the shop row is written.
        for(int i = 0; i < iteminfo.getComments().size(); i++)
        {
            ContentValues contentvalues1 = new ContentValues();
            contentvalues1.put("Id", ((CommentInfo)iteminfo.getComments().get(i)).getId());
            // ShopId receives the shop's Id, the same key used by the delete above and by
            // queryCommentsById.
            contentvalues1.put("ShopId", iteminfo.getId());
            contentvalues1.put("Grade", ((CommentInfo)iteminfo.getComments().get(i)).getGrade());
            contentvalues1.put("CommentContext", ((CommentInfo)iteminfo.getComments().get(i)).getContent());
            contentvalues1.put("CreateUtc", ((CommentInfo)iteminfo.getComments().get(i)).getCreateUtc());
            contentvalues1.put("UserName", ((CommentInfo)iteminfo.getComments().get(i)).getUserName());
            database.insert("TB_Comment_Shop", null, contentvalues1);
        }

    }

    // An empty id selects every comment.
    public final Cursor queryCommentsById(String id)
    {
        if(id.trim().equals(""))
            return database.query("TB_Comment_Shop", null, null, null, null, null, null);
        else
            return database.query("TB_Comment_Shop", null, "ShopId=?", new String[] { id }, null, null, null);
    }
}
