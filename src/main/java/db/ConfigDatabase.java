/*
 * Base for the stores that read config.db: the constructor opens or creates the file and keeps the
 * handle in database for subclasses, cursorToList converts their query results, and the close
 * methods release the handle.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ConfigDatabase {
	
	protected Context context;
	protected SQLiteDatabase database;

	public ConfigDatabase(Context context) {
		super();
		this.context = context;
		database = context.openOrCreateDatabase("config.db", Context.MODE_APPEND, null);
	}

	// Turns every row into a column-name -> value map; null values become ""
	public static List cursorToList(Cursor cursor) {  
		// Stays null only for a null cursor; a cursor with no rows gives an empty list.
		List returnValue = null;
		
		if(cursor != null) {
			returnValue = new ArrayList();
			
			if(cursor.moveToFirst()) {
				do {
					Map map = new HashMap();
					
					for(int i = 0; i < cursor.getColumnCount() ;i++) {
						String key = cursor.getColumnName(i);
						
						String value = cursor.getString(i);
						
						if(value == null)
							value = "";
						map.put(key, value);
					}
					returnValue.add(map);
				}
				while(cursor.moveToNext());
			}
		}
		return returnValue;
	}
	
	public void close() {
		if(database != null)
			database.close();
	}
	
	/**
	 * Closes the cursor before its database; after this the store's handle can't run further
	 * queries.
	 */
	public void close(Cursor cursor) {
		if(cursor != null)
			cursor.close();
		close();
	}
}
