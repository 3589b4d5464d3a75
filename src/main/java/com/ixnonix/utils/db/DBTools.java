/*
 * An SQLite helper kept as one process-wide instance. MainerApplication.onCreate calls init, which
 * builds it from the application context, and getInstance returns it. The single table is created
 * on first open. query reads through the readable database, and insertRecord and updateRecord
 * write through the writable one, turning failures into DBException.
 */
package com.ixnonix.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库 renrentong.db，由应用启动时 init 打开。
 */
public class DBTools extends SQLiteOpenHelper {
	private static final String DB_NAME = "renrentong.db";
	private static final int DB_VERSION = 1;
	/**
	 * Null until init has run; callers of getInstance depend on that order.
	 */
	private static DBTools instance;

	private DBTools(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static void init(Context context) {
		if (instance != null) {
			// Closing the previous helper first keeps a repeated init from leaving two open
			// connections to the same file.
			instance.close();
		}
		// The application context lets the helper outlive whichever activity or context called
		// init.
		instance = new DBTools(context.getApplicationContext());
	}

	public static DBTools getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is TEXT and there is no key or constraint, so duplicate rows are accepted.
		db.execSQL("CREATE TABLE T_EDUCARDLIST (name TEXT, gender TEXT, idNumber TEXT, state TEXT,"
				+ " type TEXT, userid TEXT, eduCard TEXT, eduid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	public void insertRecord(String table, ContentValues values) throws DBException {
		try {
			// A -1 row id and a thrown SQLException both end up as DBException, so callers handle
			// one type.
			if (getWritableDatabase().insertOrThrow(table, null, values) == -1) {
				throw new DBException("insert " + table + " failed");
			}
		} catch (SQLException e) {
			throw new DBException("insert " + table + " failed", e);
		}
	}

	public void updateRecord(String table, ContentValues values, String where, String[] whereArgs)
			throws DBException {
		try {
			// The affected-row count is ignored, so an update that matches no rows is not an
			// error.
			getWritableDatabase().update(table, values, where, whereArgs);
		} catch (SQLException e) {
			throw new DBException("update " + table + " failed", e);
		}
	}
}
