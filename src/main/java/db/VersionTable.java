/*
 * Reads every row of UC_Version through the ConfigDatabase base class.
 */
package db;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

public final class VersionTable extends ConfigDatabase
{

    public VersionTable(Context context)
    {
        super(context);
    }

    public final List listVersions()
    {
        Cursor cursor = database.query("UC_Version", null, null, null, null, null, null);
        // Callers get null, not an empty list, when the table is empty.
        if(cursor.getCount() > 0)
            return cursorToList(cursor);
        else
            return null;
    }
}
