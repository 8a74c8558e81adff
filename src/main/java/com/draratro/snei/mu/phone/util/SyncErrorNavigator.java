/*
 * Turns prefetch and mode errors into numeric download-error codes and shows each one by starting
 * SyncAndDownloadErrorActivity with the code as an extra. The context lives in a static field set
 * only by the constructor. An instance must therefore be created before any static method runs, or
 * the first use of appContext throws NullPointerException.
 */
package com.draratro.snei.mu.phone.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.phone.fw.appbase.SyncAndDownloadErrorActivity;

/**
 * Handle download error messages.
 *
 */
public class SyncErrorNavigator {
	/**
	 * Shared by all instances, so each new SyncErrorNavigator replaces it for every caller.
	 */
	private static Context appContext;
	
	public SyncErrorNavigator(Context context){
		appContext = context;
	}
	
	/**
	 * Show an error dialog based on {@link SodaPrefetchServiceRuntimeException}
	 * 
	 * @param exception - the prefetch error
	 */
	public static void showPrefetchError(SodaPrefetchServiceRuntimeException exception){
		switch(exception.errorCode){
		case ABORT:
			showDownloadError(2000);
			break;
		case CONNECTION_GRACE_EXPIRED:
			showDownloadError(2001);
			break;
		case DEVICE_ACTIVATED_MAX_ERROR:
			showDownloadError(2002);
			break;
		case DEVICE_ALREADY_ACTIVATED_ERROR:
			showDownloadError(2003);
			break;
		case DEVICE_ALREADY_DEACTIVATED_ERROR:
			showDownloadError(2004);
			break;
		case DEVICE_NOT_ACTIVATED_ERROR:
			// With a network this reuses 2002, the same code as DEVICE_ACTIVATED_MAX_ERROR and
			// NO_ACCOUNTID_ERROR. Without one it shows 2005.
			if(isNetworkAvailable()){
				showDownloadError(2002);
			}
			else{
				showDownloadError(2005);
			}
			break;
		case DEVICE_NOT_FOUND_ERROR:
			showDownloadError(2006);
			break;
		case NO_ACCOUNTID_ERROR:
			showDownloadError(2002);
			break;
		case NO_ENTITLEMENTID_ERROR:
			showDownloadError(2009);
			break;
		case NO_RIGHT_ERROR:
			showDownloadError(2011);
			break;
		case NOT_IMPLEMENTED_ERROR:
			showDownloadError(2013);
			break;
		case PREFETCH_BUSY:
			showDownloadError(2021);
			break;
		case SERVICE_NOT_CONNECTED:
			showDownloadError(2017);
			break;
		case UNKNOWN_ERROR:
			showDownloadError(2018);
			break;
		case PREFETCH_ERROR_COUNT_MAX:
			showDownloadError(2028);
			break;
		
		// Any code not listed above shows nothing.
		default:
			break;
		}
	}
	
	private static boolean isNetworkAvailable(){
    	boolean available = false;
    	
    	ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if(manager != null){
    		NetworkInfo info = manager.getActiveNetworkInfo();
    		if(info != null){
    			// A connecting network counts as available. No manager or no active network gives
    			// false.
    			available = info.isConnectedOrConnecting();
    		}
    	}
    	
    	return available;
    }
	
	/**
	 * @param exception - shows a mode error dialog
	 */
	public static void showIllegalModeError(SodaIllegalModeStateRuntimeException exception){
		// The exception is not read, so every mode error shows 2032.
		showDownloadError(2032);
	}
	
	public static void showDownloadError(int errorCode){
		Intent intent = new Intent(appContext, SyncAndDownloadErrorActivity.class);
		intent.setAction("com.draratro.snei.mu.phone.download.error");
		intent.putExtra("com.draratro.snei.mu.phone.download.error", errorCode);
	    
		intent.setFlags (
		        Intent.FLAG_ACTIVITY_SINGLE_TOP|
		        Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  

		// NEW_TASK is needed because appContext may not be an activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}
}
