/*
 * Classifies the active connection as 1 for none, 2 for mobile or WiMAX when the SettingsManager
 * network-limitation setting is true, and 0 otherwise.
 */
package com.draratro.snei.mu.phone.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * This class will check the network type
 * and return it
 *
 */
public class NetworkStateHelper {
	/**
	 * Overwritten with the current setting at the start of every call, so the initial true is
	 * never read.
	 */
	private static boolean mobileAllowed = true;
	public static int getConnectionType(Context contexts, ConnectivityManager manager) {
	        mobileAllowed = SettingsManager.isNetworkLimitation(contexts);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			// no connection
			return 1;
		} else if (networkInfo.isConnectedOrConnecting() && mobileAllowed) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || ConnectivityManager.TYPE_WIMAX == networkInfo.getType()) { 
				// mobile connection
				return 2;
			}
		}
		return 0;
	}
}
