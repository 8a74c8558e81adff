/*
 * This exposes the single-row settings table as a content provider under the settingmgr authority,
 * with each registered path mapped to an integer code. The code only decides whether a request is
 * accepted. Query returns the projected columns of the table, and update writes whatever columns
 * the ContentValues name, both through the SettingsStore built in onCreate. For some codes, delete
 * resets one setting to a fixed default. Successful updates and deletes notify observers of the
 * exact URI used, while insert and getType do nothing and return null.
 */
package com.draratro.snei.mu.phone.settings.settingmgr;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class SettingsContentProvider extends ContentProvider {

	/**
	 * A URI whose path is not listed matches NO_MATCH, which every switch below rejects. The codes
	 * are not contiguous: 10, 14 to 18, 22 and 23 are never registered.
	 */
	private static UriMatcher uriMatcher = null;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH); // setup URI
		// Matching of the settings
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"signin_id", 1);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"signin_passwd", 2);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"account_id", 3);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"country_code", 4);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"birth_date", 5);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"language_code", 6);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"auto_signin", 7);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"remember_signin_passwd", 8);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"network_limitation", 9);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"usage_dialog", 11);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"kiki_update_code", 12);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"explicit_contents", 13);

		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"shuffle_mode", 19);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"repeat_mode", 20);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"background_artwork_mode", 21);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"customer_unique_id", 24);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"accepted_eula", 25);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"sucscription_type", 26);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"playback_notification", 27);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"remember_trial", 29);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"remember_feature_update", 30);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"app_version_code", 31);
		uriMatcher.addURI("com.draratro.snei.mu.phone.settings.settingmgr",
				"ssss", 28);
	}

	/** Settings storage */
	private SettingsStore settingsStore;

	/**
	 * Returns 1 after resetting the setting for the matched code and notifying observers;
	 * selection and selectionArgs are ignored. Codes 7, 8, 19, 20, 21, 25, 29 and 30 are accepted
	 * by query and update but fall to the default here and throw.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// delete resets the setting to its default value
		int table = uriMatcher.match(uri);
		boolean deleted = false;
		switch (table) {
		case 1:
			deleted = settingsStore.putBytes("signin_id",
					SettingsConstants.defaultSignInId);
			break;
		case 2:
			deleted = settingsStore.putBytes("signin_passwd",
					SettingsConstants.defaultEmptyBytes);
			break;
		case 3:
			deleted = settingsStore.putString("account_id", "");
			break;
		case 4:
			deleted = settingsStore.putString("country_code", "");
			break;
		case 5:
			// The birth date spans three columns. The &= still runs all three writes and reports
			// success only if every one of them updated the row.
			deleted = settingsStore.putInt("birth_datebirth_date_day", 0);
			deleted &= settingsStore.putInt("birth_datebirth_date_month", 0);
			deleted &= settingsStore.putInt("birth_datebirth_date_year", 0);
			break;
		case 6:
			deleted = settingsStore.putString("language_code", "");
			break;
		case 9:
			// Boolean settings are reset as the text "true" or "false", the same form the database
			// helper seeds.
			deleted = settingsStore.putBoolean("network_limitation", false);
			break;
		case 11:
			deleted = settingsStore.putBoolean("usage_dialog", true);
			break;
		case 12:
			deleted = settingsStore.putBoolean("kiki_update_code", false);
			break;
		case 13:
			deleted = settingsStore.putBoolean("explicit_contents", true);
			break;
		case 24:
			deleted = settingsStore.putString("customer_unique_id", "");
			break;
		case 26:
			deleted = settingsStore.putInt("sucscription_type", 0);
			break;
		case 27:
			deleted = settingsStore.putBoolean("playback_notification", true);
			break;

		case 28:
			deleted = settingsStore.putBytes("ssss",
					SettingsConstants.defaultEncryptionKey);
			break;
		case 31:
			// Reset to the same value the database helper seeds on creation.
			deleted = settingsStore.putInt("app_version_code", 1912834);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI:" + uri);
		}
		// A failed store write, such as one naming an unknown column, reaches the caller as an
		// IllegalArgumentException rather than a count of 0.
		if (!deleted) {
			throw new IllegalArgumentException("Unknown keys");
		} else {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return 1;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/**
	 * The store's helper opens the database only on its first read or write, so no database work
	 * happens here.
	 */
	@Override
	public boolean onCreate() {
		settingsStore = new SettingsStore(getContext());
		return true;
	}

	/**
	 * The matched path does not restrict the columns: a query on .../country_code with the
	 * projection {"account_id"} returns account_id. A null projection yields a null cursor, and
	 * the selection, its arguments and sortOrder are ignored.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selecdtionArgs, String sortOrder) {
		int table = uriMatcher.match(uri);
		switch (table) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:

		case 11:
		case 12:
		case 13:

		case 19:
		case 20:
		case 21:

		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
			return settingsStore.querySettings(projection);

		default:
			throw new IllegalArgumentException("Unknown URI:" + uri);
		}
	}

	/**
	 * As with query, the path only gates the request. The values may name any column, and
	 * observers of the given URI are notified even when a different setting changed. Unknown
	 * column names make the store report failure, which becomes an IllegalArgumentException.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int table = uriMatcher.match(uri);
		switch (table) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
		case 13:
		case 19:
		case 20:
		case 21:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
			boolean updated = settingsStore.updateSettings(values);
			if (!updated) {
				throw new IllegalArgumentException("Unknown keys in update");
			}
			getContext().getContentResolver().notifyChange(uri, null);
			return 1;
		default:
			throw new IllegalArgumentException("Unknown URI:" + uri);
		}
	}
}
