/*
 * Answers the startup flow's environment questions using Android system services. Server time
 * comes from ServerTimeClient, update status from an AppUpdateChecker, and Wi-Fi, mobile and WiMAX
 * state from WifiManager and ConnectivityManager. getLicense creates and keeps the
 * AppUpdateChecker, and getDeviceId reads from that same instance, so getLicense must run before
 * getDeviceId.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import android.util.Log;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.ServerTimeClient;

import java.util.Date;

import javax.net.ssl.SSLException;

public class NetworkStatusImpl implements StartupEnvironment {

    Context context = null;

    /**
     * Looked up once in the constructor and may be null, which is why isWifiConnected and
     * isRoaming check it before use.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Stays null until getLicense runs; getDeviceId dereferences it.
     */
    private AppUpdateChecker updateChecker;

    public NetworkStatusImpl(final Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public Date getServerTime() throws SSLException {
        Date date = null;

        try {
            date = ServerTimeClient.getInstance().getServerDate(this.context);
        } catch (final NumberFormatException e) {
            Logger.error("Exception", e);
        } catch (final SSLException e) {
            final Throwable throwable = e.getCause();
            throw new SSLException(throwable);
        } catch (final Exception e) {
            Logger.warn("getTrustedTime() failed.", e);
        }

        return date;
    }

    @Override
    public UpdateType getLicense() {
        // Each call replaces the earlier checker, so getDeviceId reflects the most recent check.
        this.updateChecker = new AppUpdateChecker(this.context);
        return this.updateChecker.getUpdateStatus();
    }

    @Override
    public String getDeviceId() {
        // Returns the market URL held by the checker from the last getLicense call.
        return this.updateChecker.getMarketUrl();
    }

    @Override
    public boolean isOnline() {

        final WifiManager wifiManager = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);
        // Reports whether the Wi-Fi radio is enabled, not whether any network is actually
        // connected.
        return wifiManager.isWifiEnabled();
    }

    @Override
    public boolean isWifiConnected() {
        boolean wifiConnected = false;
        if (this.connectivityManager != null
                && this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {

            // If Wi-Fi is neither connected nor connecting, this asks WifiManager to reconnect as
            // a side effect. The result below is read right afterwards and does not wait for that
            // reconnect.
            if (!this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .isConnectedOrConnecting()) {
                final WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context
                        .WIFI_SERVICE);
                Log.e("WifiReconnect", "Reconnect Called");
                wifiManager.reconnect();
            }

            wifiConnected = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .isConnected();
        }
        return wifiConnected;
    }

    @Override
    public boolean isRoaming() {
        // True when a mobile or WiMAX network is connected; the NetworkInfo roaming flag is not
        // consulted.
        boolean isRoaming = false;
        if (this.connectivityManager != null) {
            boolean mobile = false;
            boolean wiMAX = false;
            NetworkInfo wimaxNetwork = null;
            if (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT) {
                // NetworkInfo.TYPE_WIMAX is valid for API level 8 or higher.
                wimaxNetwork = this.connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            }

            final NetworkInfo mobileNetwork = this.connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null) {
                mobile = mobileNetwork.isConnected();
            }
            if ((Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT) && (wimaxNetwork != null)) {
                // NetworkInfo.TYPE_WIMAX is valid for API level 8 or higher.
                wiMAX = wimaxNetwork.isConnected();
                Logger.debug("WiMAX " + wiMAX);
            }
            if (mobile || wiMAX) {
                isRoaming = true;
            }
        }
        return isRoaming;
    }

    @Override
    public boolean isStreamingAllowed() {
        // Returns SettingsManager.isNetworkLimitation as is, without looking at the current
        // network.
        final boolean isNetworkStreamingAllowed = SettingsManager.isNetworkLimitation(this.context);
        return isNetworkStreamingAllowed;
    }

}
