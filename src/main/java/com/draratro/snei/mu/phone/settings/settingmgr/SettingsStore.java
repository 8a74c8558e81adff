/*
 * This wraps the settings database for the content provider. Reads run a query builder over the
 * settingsmgr table. Every write goes through updateSettings, which updates all rows of that
 * single-row table, and each put helper wraps one key and value; a null key returns false without
 * touching the database. Caught failures come back as a null cursor or false.
 */
package com.draratro.snei.mu.phone.settings.settingmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;

final class SettingsStore {

	public SettingsStore(Context context) {
		dbHelper = new SettingsDatabaseHelper(context);
	}

	/**
	 * Returns null for a null projection, a missing helper or a SQLiteException.
	 * getReadableDatabase may create or upgrade the database on first use.
	 */
	Cursor querySettings(String[] projection) {
		if (projection == null) {
			return null;
		}

		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("settingsmgr");

		if (dbHelper != null) {
			try {
				return builder.query(dbHelper.getReadableDatabase(), projection,
						null, null, null, null, null);
			} catch (SQLiteException exception) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * With no where clause every row is updated, and success means at least one row changed.
	 * Unknown columns or empty values make the update throw, which is caught and reported as
	 * false.
	 */
	boolean updateSettings(ContentValues values) {
		boolean success = false;

		try {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			// the settings table holds a single row
			int rows = database.update("settingsmgr", values,
					null, null);
			success = (rows != 0) ? true : false;
		} catch (Exception exception) {
			// if column value or column name not matching...
			success = false;
		}

		return success;
	}

	boolean putInt(String key, int value) {
		boolean success = false;

		if (key != null) {
			ContentValues values = new ContentValues();
			values.put(key, value);

			success = updateSettings(values);
		}

		return success;
	}

	boolean putString(String key, String value) {
		boolean success = false;

		if (key != null) {
			ContentValues values = new ContentValues();
			values.put(key, value);

			success = updateSettings(values);
		}

		return success;
	}

	/**
	 * Stores the text "true" or "false" to match the TEXT boolean columns.
	 */
	boolean putBoolean(String key, boolean value) {
		boolean success = false;

		if (key != null) {
			ContentValues values = new ContentValues();
			values.put(key, Boolean.toString(value));

			success = updateSettings(values);
		}

		return success;
	}

	boolean putBytes(String key, byte[] value) {
		boolean success = false;

		if (key != null) {
			ContentValues values = new ContentValues();
			values.put(key, value);

			success = updateSettings(values);
		}

		return success;
	}

	private SettingsDatabaseHelper dbHelper;
}
