/*
 * Keeps trips in TB_Trace and their ordered stops in TB_Scheme1, linked by TraceId. saveTrace
 * deletes and re-inserts one trace and all its schemes. queryById and querySchemesByTraceId read
 * them back as cursors; neither query orders the rows, so callers must sort by SeqNo themselves.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import app.model.TraceInfo;
import model.TripScheme;

public final class TraceTable extends DatabaseHelper
{

    public TraceTable(Context context)
    {
        super(context);
        createTables();
    }

    // An empty id selects every row.
    public final Cursor queryById(String id)
    {
        // A null id throws from trim; whitespace-only ids return all traces.
        if(id.trim().equals(""))
            return database.query("TB_Trace", null, null, null, null, null, null);
        else
            return database.query("TB_Trace", null, "Id=?", new String[] { id }, null, null, null);
    }

    @Override
    public final void createTables()
    {
        database.execSQL(" CREATE TABLE IF NOT EXISTS TB_Trace(_ID INTEGER PRIMARY KEY autoincrement,Id TEXT,Name TEXT,Type TEXT,Comment TEXT,Version TEXT)");
        // SeqNo is stored as TEXT, so ordering on it compares strings: "10" sorts before "9".
        database.execSQL(" CREATE TABLE IF NOT EXISTS TB_Scheme1(_ID INTEGER PRIMARY KEY autoincrement,Id TEXT,SeqNo TEXT,TraceId TEXT,SAreaId TEXT,SAreaName TEXT,Comment TEXT,BizType TEXT,StartUtc TEXT,EndUtc TEXT)");
    }

    // Replaces the stored trace and its schemes.
    public final void saveTrace(TraceInfo traceinfo)
    {
        String id = traceinfo.getId();
        String deleteSql = "DELETE FROM TB_Trace where Id=?";
        database.execSQL(deleteSql, new Object[] { id });
        String deleteSchemesSql = "DELETE FROM TB_Scheme1 where TraceId=?";
        // Schemes are cleared by TraceId before inserting, so the stored schemes equal getEntries
        // exactly.
        database.execSQL(deleteSchemesSql, new Object[] { id });
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("Id", traceinfo.getId());
        contentvalues.put("Name", traceinfo.getName());
        contentvalues.put("Type", traceinfo.getType());
        // The trace's remark is stored in the Comment column.
        contentvalues.put("Comment", traceinfo.getRemark());
        contentvalues.put("Version", traceinfo.getVersion());
        database.insert("TB_Trace", null, contentvalues);
        // getEntries must not return null, because list.size() is called outside the try. An empty
        // list leaves the trace row with no schemes.
        List list = traceinfo.getEntries();
        int i = 0;
        do
        {
            // This check is the only way out of the loop, and it returns once every entry has been
            // tried.
            if(i >= list.size())
                return;
            // A scheme that fails is skipped.
            try
            {
                ContentValues contentvalues1 = new ContentValues();
                contentvalues1.put("Id", ((TripScheme)list.get(i)).getId());
                contentvalues1.put("TraceId", traceinfo.getId());
                contentvalues1.put("SAreaId", ((TripScheme)list.get(i)).getSAreaId());
                contentvalues1.put("SAreaName", ((TripScheme)list.get(i)).getSAreaName());
                contentvalues1.put("Comment", ((TripScheme)list.get(i)).getComment());
                contentvalues1.put("BizType", ((TripScheme)list.get(i)).getBizType());
                contentvalues1.put("StartUtc", ((TripScheme)list.get(i)).getStartUtc());
                contentvalues1.put("EndUtc", ((TripScheme)list.get(i)).getEndUtc());
                contentvalues1.put("SeqNo", ((TripScheme)list.get(i)).getSeqNo());
                database.insert("TB_Scheme1", null, contentvalues1);
            }
            catch(Exception exception) { }
            // i is advanced outside the try, so a failing entry still moves the loop on to the
            // next index.
            i++;
        } while(true);
    }

    // An empty id selects every scheme.
    public final Cursor querySchemesByTraceId(String id)
    {
        if(id.trim().equals(""))
            return database.query("TB_Scheme1", null, null, null, null, null, null);
        else
            return database.query("TB_Scheme1", null, "TraceId=?", new String[] { id }, null, null, null);
    }
}
