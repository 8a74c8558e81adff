/*
 * This opens SettingsMgr.db at schema version 3. On first creation it builds the settingsmgr table
 * and inserts its only row of defaults, and onUpgrade moves databases at versions 1 and 2 forward.
 * Boolean settings are kept as "true" or "false" strings in TEXT columns, numbers in INT columns
 * and byte values in BLOB columns.
 */
package com.draratro.snei.mu.phone.settings.settingmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draratro.snei.mu.nutil.Logger;

final class SettingsDatabaseHelper extends SQLiteOpenHelper {

	SettingsDatabaseHelper(Context context) {
		// Raising this version number makes SQLiteOpenHelper call onUpgrade on existing databases
		// the next time they are opened.
		super(context, "SettingsMgr.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.debug("#### Creating NEW Settings DB");

		// creating a table with all the settings fields.
		String createTableStatement = "CREATE TABLE settingsmgr (_id INTEGER PRIMARY KEY,signin_id BLOB,signin_passwd BLOB,account_id TEXT,country_code TEXT,birth_datebirth_date_day INT,birth_datebirth_date_month INT,birth_datebirth_date_year INT,language_code TEXT,auto_signin TEXT,remember_signin_passwd TEXT,network_limitation TEXT,usage_dialog TEXT,kiki_update_code TEXT,explicit_contents TEXT,shuffle_mode TEXT,repeat_mode INT,background_artwork_mode TEXT,customer_unique_id TEXT,accepted_eula TEXT,remember_trial TEXT,sucscription_type INT,playback_notification TEXT,remember_feature_update TEXT,app_version_code INT,ssss BLOB);";

		// SQLite create table statment
		db.execSQL(createTableStatement);

		// This is the only row ever inserted. The store updates without a where clause, so every
		// write lands on this row.
		ContentValues values = new ContentValues();
		values.put("signin_id", SettingsConstants.defaultSignInId);
		values.put("signin_passwd",
				SettingsConstants.defaultEmptyBytes);
		values.put("account_id", "");
		values.put("country_code", "");
		values.put("birth_datebirth_date_day", 0);
		values.put("birth_datebirth_date_month", 0);
		values.put("birth_datebirth_date_year", 0);
		values.put("language_code", "");

		values.put("auto_signin",
				Boolean.toString(true));
		values.put("remember_signin_passwd",
				Boolean.toString(true));
		values.put("network_limitation",
				Boolean.toString(false));
		values.put("usage_dialog",
				Boolean.toString(true));
		values.put("kiki_update_code",
				Boolean.toString(false));
		values.put("explicit_contents",
				Boolean.toString(true));
		values.put("shuffle_mode",
				Boolean.toString(false));
		values.put("repeat_mode", 0);
		values.put("background_artwork_mode",
				Boolean.toString(true));

		values.put("customer_unique_id", "");
		values.put("accepted_eula",
				Boolean.toString(false));
		values.put("sucscription_type", 0);
		values.put("playback_notification",
				Boolean.toString(true));
		values.put("remember_trial",
				Boolean.toString(false));
		values.put("remember_feature_update",
				Boolean.toString(true));

		values.put("app_version_code", 1912834);

		values.put("ssss", "".getBytes());

		db.insert("settingsmgr", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Logger.debug("#### Old DB Version: " + oldVersion
				+ " New DB Version: " + newVersion);

		// Case 1 has no break and falls into case 2, so a version 1 database gets both new columns
		// and then the accepted_eula reset, while a version 2 database gets only the reset. The
		// added columns are NULL in the existing row, because these ALTER TABLE statements give no
		// default.
		switch (oldVersion) {

		case 1:

			String addColumnSql = "ALTER TABLE settingsmgr ADD COLUMN remember_feature_update TEXT";
			Logger.debug("#### Upgrade Sql stmt: " + addColumnSql);

			db.execSQL(addColumnSql);

			addColumnSql = "ALTER TABLE settingsmgr ADD COLUMN app_version_code INT";
			Logger.debug("#### Upgrade Sql stmt: " + addColumnSql);

			db.execSQL(addColumnSql);

		case 2:
			ContentValues values = new ContentValues();
			values.put("accepted_eula",
					Boolean.toString(false));
			if (db != null) {
				db.update("settingsmgr", values, null, null);
			}
			break;
		default:
			break;
		}

	}

}
