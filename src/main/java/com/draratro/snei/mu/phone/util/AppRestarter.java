package com.draratro.snei.mu.phone.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabMyLibraryOffline;
import com.draratro.snei.mu.phone.startup.StartupActivity;

/**
 * Used to shutdown and restart the application from any
 * activity.
 *
 */
public class AppRestarter {
	
	/**
	 * Ask the startup activity to finish.
	 */
	public static void finishToStartup(Activity activity){
		Intent intent = new Intent(activity.getApplicationContext(), StartupActivity.class);
		intent.setAction("finish");
		// SINGLE_TOP with CLEAR_TOP hands the intent to an existing StartupActivity through
		// onNewIntent and removes the activities above it.
		intent.setFlags (
		        Intent.FLAG_ACTIVITY_SINGLE_TOP|
		        Intent.FLAG_ACTIVITY_CLEAR_TOP|
		        Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		activity.startActivity(intent);
	}
	
	/**
	 * Restart the app from the startup activity.
	 * 
	 * @param activity the activity used to start the startup activity.
	 * @param startFromLogin - passed to the startup activity.
	 */
	public static void restartFromActivity(Activity activity, boolean startFromLogin){
		// Started from the activity itself, so NEW_TASK is not needed.
		Intent restartIntent = new Intent(activity, StartupActivity.class);
		restartIntent.setAction("restart");
        restartIntent.setFlags(
		        Intent.FLAG_ACTIVITY_SINGLE_TOP|
		        Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		restartIntent.putExtra("start_from_login", startFromLogin);
		
		activity.startActivity(restartIntent);
	}
	
	/**
	 * Ask the startup activity to finish the application.
	 */
	public static void finishApp(Application app){
		Intent intent = new Intent(app.getApplicationContext(), StartupActivity.class);
		intent.setAction("finish_app");
		// NEW_TASK is required because the intent is started from the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		app.getApplicationContext().startActivity(intent);
		
	}
	
	/**
	 * Restart the app from the startup activity.
	 * 
	 * @param app - the application instance
	 * @param startFromLogin - passed to the startup activity.
	 */
	public static void restartApp(Application app, boolean startFromLogin){
		Intent intent = new Intent(app.getApplicationContext(), StartupActivity.class);
		intent.setAction("restart");
		// CLEAR_TASK together with NEW_TASK wipes the existing task, so StartupActivity becomes
		// its new root.
		intent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK|
				Intent.FLAG_ACTIVITY_SINGLE_TOP|
				Intent.FLAG_ACTIVITY_CLEAR_TOP|
				Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		intent.putExtra("start_from_login", startFromLogin);
		app.getApplicationContext().startActivity(intent);
	}
	/**
	 * Same as restartApp, plus the KEY_ANONYMOUS_CLICKED_UPSELL_BAR extra for the startup
	 * activity.
	 */
	public static void restartAppWithUpsell(Application app, boolean startFromLogin,boolean anonymousClickUpsellBar){
		Intent intent = new Intent(app.getApplicationContext(), StartupActivity.class);
		intent.setAction("restart");
		intent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK|
				Intent.FLAG_ACTIVITY_SINGLE_TOP|
				Intent.FLAG_ACTIVITY_CLEAR_TOP|
				Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		intent.putExtra("start_from_login", startFromLogin);
		intent.putExtra("KEY_ANONYMOUS_CLICKED_UPSELL_BAR", anonymousClickUpsellBar);
		app.getApplicationContext().startActivity(intent);
	}
	/**
	 * For going between the online/offline modes.
	 * <p>
	 * If 'toOffline' is true and 'fromLaunch' is true, the offline library
	 * activity is started, otherwise the startup activity is asked to restart offline.
	 * <p>
	 * If 'toOffline' is false, the startup activity is asked to restart online.
	 * 
	 * @param context - context that called this method
	 * @param app - the application instance
	 * 
	 * @param toOffline
	 * 
	 * @param fromLaunch
	 */
	public static void restartInMode(Context context, Application app, boolean toOffline, boolean fromLaunch){
		Logger.debug("#### restartApplicationMode: toOffline: " + toOffline + " fromLaunch:" + fromLaunch);
		Intent offlineIntent = null;
		// Only the offline-from-launch path skips StartupActivity and goes straight to the offline
		// library.
		if(toOffline){
			if(fromLaunch){
				offlineIntent = new Intent(context, ActivityTabMyLibraryOffline.class);
			}
			else{
				offlineIntent = new Intent(app.getApplicationContext(), StartupActivity.class);
				offlineIntent.setAction("restart-in-offline");
			}
		}
		else{
			offlineIntent = new Intent(app.getApplicationContext(), StartupActivity.class);
			offlineIntent.setAction("restart-in-online");
		}
		
		// Every target gets NEW_TASK because it is started from the application below. The context
		// is only used to build the offline library intent.
		offlineIntent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK|
				Intent.FLAG_ACTIVITY_SINGLE_TOP|
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		app.startActivity(offlineIntent);
	}
	
	public static void finishAppToStartup(Application app){
		Intent intent = new Intent(app.getApplicationContext(), StartupActivity.class);
		// Unlike finishToStartup, this starts from the application context and so needs NEW_TASK.
		intent.setAction("finish");
		intent.setFlags(
		        Intent.FLAG_ACTIVITY_NEW_TASK|
		        Intent.FLAG_ACTIVITY_SINGLE_TOP|
		        Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		app.getApplicationContext().startActivity(intent);
	}
	
	/**
	 * Restart the app from the startup activity without starting from login.
	 * 
	 * @param app - the application instance
	 */
	public static void restartAppDefault(Application app){
		restartApp(app, false);
	}
	
	public static void restartActivityDefault(Activity activity){
		restartFromActivity(activity, false);
	}
	
	/**
	 * Same as restartInMode. intentAfterStartup is attached only when restarting online and is
	 * ignored on the offline paths.
	 */
	public static void restartInModeWithIntent(Context context, Application app, boolean toOffline, boolean fromLaunch,
			Intent intentAfterStartup){
		Logger.debug("#### restartApplicationMode: toOffline: " + toOffline + " fromLaunch:" + fromLaunch);
		Intent offlineIntent = null;
		if(toOffline){
			if(fromLaunch){
				offlineIntent = new Intent(context, ActivityTabMyLibraryOffline.class);
			}
			else{
				offlineIntent = new Intent(app.getApplicationContext(), StartupActivity.class);
				offlineIntent.setAction("restart-in-offline");
			}
		}
		else{
			offlineIntent = new Intent(app.getApplicationContext(), StartupActivity.class);
			offlineIntent.setAction("restart-in-online");
			if(intentAfterStartup != null){
				offlineIntent.putExtra("activity_after_startup", intentAfterStartup);
			}
		}
		
		offlineIntent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK|
				Intent.FLAG_ACTIVITY_SINGLE_TOP|
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		app.startActivity(offlineIntent);
	}
}
