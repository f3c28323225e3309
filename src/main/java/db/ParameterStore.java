/*
 * Reads every row of UC_Parameter in config.db as a list of column-to-text maps, and returns null
 * when the table is empty.
 */
package db;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

public final class ParameterStore extends ConfigDatabase {

	public ParameterStore(Context context) {
		super(context);
	}

	public final List findAll() {
		List returnValue = null;
		Cursor cursor = database.query("UC_Parameter", null, null, null, null, null, null);
		if (cursor.getCount() > 0)
			returnValue = cursorToList(cursor);
		return returnValue;
	}

}
