/*
 * Reads address rows from UC_Addr in config.db and converts them with cursorToList; both queries
 * return null, not an empty list, when nothing matches.
 */
package db;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

public final class AddressStore extends ConfigDatabase {

	public AddressStore(Context context) {
		super(context);
	}

	public final List findAll() {
		List returnValue = null;
		String select = "SELECT * FROM " + "UC_Addr" + " WHERE 1=1";
		Cursor cursor = database.rawQuery(select, null);
		if (cursor.getCount() > 0)
			returnValue = cursorToList(cursor);
		return returnValue;
	}

	public final List findByCode(String code) {
		List returnValue = null;
		String select = "SELECT * FROM " + "UC_Addr" + " WHERE 1=1";
		String where = null;
		String[] args = null;
		// A null, empty or blank code is matched against NULL in Code, so a code of "  " finds the
		// rows whose Code is unset.
		if (code != null && !code.trim().equals("")) {
			where = " AND Code=?";
			args = new String[] { code };
		} else
			where = " AND Code is null";
		select += where;
		Cursor cursor = database.rawQuery(select, args);
		if (cursor.getCount() > 0)
			returnValue = cursorToList(cursor);
		return returnValue;
	}

}
