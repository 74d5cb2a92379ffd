package com.vx.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: the SIP account, the call log and the copy of the phone's contacts.
 * open() before use, close() after. A row whose key is already there replaces it.
 */
public class Database extends SQLiteOpenHelper {
	protected SQLiteDatabase db;

	public Database(Context context) {
		super(context, "vx.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY, username TEXT, password TEXT, domain TEXT)");
		database.execSQL("CREATE TABLE database_table_callLogs (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "table_row_number TEXT, table_row_time TEXT, table_row_duration TEXT, table_row_type TEXT, "
				+ "table_row_user_id TEXT)");
		database.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT UNIQUE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	public long insert(String table, ContentValues values) {
		return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
