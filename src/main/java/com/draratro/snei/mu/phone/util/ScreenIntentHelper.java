/*
 * Static helpers that build intents for the settings, account info and full-screen player screens
 * and load a bitmap through BitmapLoader. They also keep two kinds of shared preference state: a
 * loading bitmask in AppFWSharedPrefFile, and player values, including an image GUID, in
 * PlayerSharedPrefFile.
 */
package com.draratro.snei.mu.phone.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;

import com.draratro.snei.mu.phone.fw.appbase.BitmapLoader;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.np.accountinfo.activity.AccountInfoActivity;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.settings.settingsui.SettingsActivity;

/**
 * Utility used to build intents for opening various activities within the app.
 *
 */
public class ScreenIntentHelper {

	static int defaultFlags = 0;
	
	/**
	 * Build intent to open the settings screen.
	 */
	public static Intent settingsIntent(Context context){
		Intent intent = new Intent(context, SettingsActivity.class);
		return intent;
	}
	
	/**
	 * Intent to open the account info screen
	 */
	public static Intent accountInfoIntent(Context context){
		Intent intent = new Intent(context, AccountInfoActivity.class);
		return intent;
	}
	
	/**
	 * Intent for opening Full screen player.
	 * 
	 */
	public static Intent playerIntent(Context context){
		Intent intent = new Intent(context, PlayerInterfaceActivity.class);
		intent.putExtra("COLLECTION_TYPE", 7);
		return intent;
	}
	
	public static Bitmap loadBitmap(Application app, String guid, ResultListener listener){
		return new BitmapLoader(app, listener).load(guid);
	}
	
	/**
	 * Primary loading uses bit value 2 and secondary loading uses bit value 1 of the same stored
	 * int, so either one can change without touching the other.
	 */
	public static void setPrimaryLoading(Context context, boolean isLoading){
		updateLoadingIndicator(context, isLoading, 2);
	}
	
	public static void setSecondaryLoading(Context context, boolean isLoading){
		updateLoadingIndicator(context, isLoading, 1);
	}
	
	/**
	 * Reads the word, sets or clears one bit, and writes the word back synchronously with commit.
	 * For example, word 3 with setSecondaryLoading(false) gives 3 & ~1 = 2, and
	 * setPrimaryLoading(true) on word 1 gives 1 | 2 = 3. Repeating the same call leaves the word
	 * unchanged.
	 */
	private static void updateLoadingIndicator(Context context, boolean isLoading, int indicatorType){
		SharedPreferences prefs = context.getSharedPreferences("AppFWSharedPrefFile", Context.MODE_PRIVATE);
		if(prefs != null){
			int currentWord = prefs.getInt("LOADING_INDICATOR", 0);
			if(isLoading){
				currentWord = currentWord | indicatorType;
			}
			else{
				//to set this word we need to clear this bit
				int cleared = currentWord & (~indicatorType);
				currentWord = cleared;
			}
			
			prefs.edit().putInt("LOADING_INDICATOR", currentWord).commit();
		}
	}
	
	/**
	 * Pass the same listener instance to unregisterPlayerPrefsListener to stop the callbacks.
	 */
	public static void registerPlayerPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener){
		//listen for player preference changes
		context.getSharedPreferences("PlayerSharedPrefFile", Context.MODE_PRIVATE)
		.registerOnSharedPreferenceChangeListener(listener);
	}
	
	public static void unregisterPlayerPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener){
		//stop listening for player preference changes
		context.getSharedPreferences("PlayerSharedPrefFile", Context.MODE_PRIVATE)
		.unregisterOnSharedPreferenceChangeListener(listener);
	}
	
	/**
	 * Returns null when no GUID has been stored.
	 */
	public static String getImageGuid(Context context){
		String guid = context.getSharedPreferences("PlayerSharedPrefFile", Context.MODE_PRIVATE)
		.getString("ImageGUID", null);
		
		return guid;
	}
	
	public static void clearImageGuid(Context context){
		SharedPreferences.Editor editor = context.getSharedPreferences("PlayerSharedPrefFile", Context.MODE_PRIVATE)
				.edit();
		
		// Putting null removes the key, so getImageGuid returns null afterwards.
		editor.putString("ImageGUID", null);
		commit(editor);
	}
	
	/**
	 * apply updates memory at once and writes to disk in the background, but it exists only from
	 * SDK 9. Older versions fall back to the blocking commit.
	 */
	@SuppressLint("NewApi")
	private static void commit(SharedPreferences.Editor editor){
		if(Build.VERSION.SDK_INT > 8){
			editor.apply();
		}
		else{
			editor.commit();
		}
	}
}
