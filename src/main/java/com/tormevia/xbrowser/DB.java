/*
 * A SQLite helper for one bookmark table of _id, URL and service name: getAll reads every row in
 * _id order, and deleteData removes the rows that match a raw where clause.
 */
package com.tormevia.xbrowser;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The bookmark store: column 1 of each row is the URL, column 2 the name. */
public class DB extends SQLiteOpenHelper {

	static final String TABLE = "bookmark";

	public DB(Context context) {
		super(context, "bookmark.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, url TEXT, serviceName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor getAll() {
		// Ordering by _id keeps rows in insertion order, so bookmarks come back in the order they
		// were added.
		return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
	}

	public int deleteData(String where) {
		// The where clause gets no bound arguments, so it must hold literal values; the return
		// value is the count of rows removed.
		return getWritableDatabase().delete(TABLE, where, null);
	}
}
