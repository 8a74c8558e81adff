/*
 * Opens Asseticon.db at schema version 1 and creates the asseticon table when the file is first
 * created; onUpgrade does nothing. Any column that toRecord reads must exist in this table, or
 * reads throw IllegalStateException.
 */
package com.draratro.snei.mu.phone.channelasset.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ChannelAssetOpenHelper extends SQLiteOpenHelper
{
	ChannelAssetOpenHelper(Context c)
	{
        super(c, "Asseticon.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// channel_guid is not declared unique. Only one row per guid exists because save looks up
		// the guid and then updates or inserts.
		db.execSQL(
				"CREATE TABLE asseticon (" +
						"_id integer primary key autoincrement, " +
						"channel_guid TEXT NOT NULL, "+
						"channel_name TEXT NOT NULL, " +
						"image_guid TEXT NOT NULL, " +
						"last_modified_date TEXT NOT NULL, "+
						"icon_path TEXT , " +
						"bg_path TEXT , " +
						"icon_resource_id INTEGER , " +
						"bg_resource_id INTEGER" +
						");"
		);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
	{
	}
}
