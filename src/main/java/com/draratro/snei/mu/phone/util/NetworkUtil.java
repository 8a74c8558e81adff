/*
 * Reports whether a network of the given type is connected or connecting, answering false when the
 * manager, or its info for that type, is null.
 */
package com.draratro.snei.mu.phone.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * this class is to check the availability of network
 */
public class NetworkUtil {
    public static boolean isNetworkConnected(ConnectivityManager manager, int networkType) {
        if (manager != null) {
            NetworkInfo networkInfo = manager.getNetworkInfo(networkType);
            if (networkInfo != null) {
                return networkInfo.isConnectedOrConnecting();
            }
        }
        return false;
    }
}
