/*
 * Base for the stores in CDTrv.db: the constructor opens the file and then calls the subclass's
 * createTables, so the tables exist before any query.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseHelper {

	protected Context context;
	protected SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		super();
		this.context = context;
		// database must be set before createTables runs, because every override uses it.
		database = this.context.openOrCreateDatabase("CDTrv.db", Context.MODE_APPEND, null);
		createTables();
	}

	public abstract void createTables();

	public void close() {
		if(database != null)
			database.close();
	}

	public void close(Cursor cursor) {
		if(cursor != null)
			cursor.close();
		close();
	}

}
