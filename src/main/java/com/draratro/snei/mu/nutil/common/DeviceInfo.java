/*
 * Classifies the device from the manufacturer string and a system file, and produces a persistent
 * device identifier. getDuid first reads the identifier from private shared preferences. Only when
 * none is stored does it ask a DuidGenerator subclass, chosen by device type, for a binary
 * payload, then hex-encodes and saves it, so later calls return the saved string.
 * getWifiMacAddress is a standalone helper.
 */
package com.draratro.snei.mu.nutil.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.File;

import com.draratro.snei.mu.nutil.Logger;

public class DeviceInfo {

    private static final String DEVICE_TYPE_SONY             = "Sony";
    private static final String DEVICE_TYPE_SONY_ERICSSON    = "Sony Ericsson";
    private static final String DEVICE_TYPE_GENERIC          = "Generic";
    private static final String MANUFACTURER_SONY_ERICSSON   = "Sony Ericsson";
    private static final String PREF_NAME                    = "DuidGeneratorSharedPrefFile";
    private static final String DEVICE_UNIQUE_IDENTIFIER_KEY = "duid";

    /**
     * Returns one of the three type constants. A manufacturer equal to DEVICE_TYPE_SONY counts as
     * DEVICE_TYPE_SONY_ERICSSON only when the framework file checked by hasSonyEricssonApis
     * exists. Otherwise the manufacturer must exactly match MANUFACTURER_SONY_ERICSSON for that
     * type, and anything else is generic.
     */
    public static String getDeviceType() {

        String type;
        if (isSony()) {
            if (hasSonyEricssonApis()) {
                type = DEVICE_TYPE_SONY_ERICSSON;
                Logger.debug("device type - Sony Ericsson");
            } else {
                type = DEVICE_TYPE_SONY;
                Logger.debug("device type - Sony");
            }
        } else {
            if (isSonyEricsson()) {
                type = DEVICE_TYPE_SONY_ERICSSON;
                Logger.debug("device type - Sony Ericsson");
            } else {
                type = DEVICE_TYPE_GENERIC;
                Logger.debug("device type - Generic");
            }
        }

        return type;
    }

    /**
     * Writes two lowercase hex digits per byte, so the output is twice the input length; null
     * input gives null output.
     */
    private static String toHex(byte[] bytes) {
        String hex = null;
        if (bytes != null) {
            StringBuffer sb = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; ++i) {
                // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 and is
                // written "ff". The value 10 takes the leading-zero branch and becomes "0a".
                int val = (int) bytes[i] & 0x000000ff;
                if (val < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
            hex = sb.toString();
        }
        return hex;
    }

    private static void saveDuid(Context context, String duid) {
        SharedPreferences.Editor editor = DeviceInfo.getPreferences(context).edit();
        editor.putString(DEVICE_UNIQUE_IDENTIFIER_KEY, duid);
        // apply writes in the background but does not exist below API level 9, so older versions
        // fall back to the blocking commit.
        if (Build.VERSION.SDK_INT > 8) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static byte[] buildPayload(Context context) {
        // Only DEVICE_TYPE_SONY_ERICSSON gets SonyEricssonDuidGenerator; the other two types use
        // the generic layout.
        DuidGenerator duidGenerator = getDeviceType().equals(DEVICE_TYPE_SONY_ERICSSON) ? new SonyEricssonDuidGenerator()
                : new GenericDuidGenerator();

        return duidGenerator.buildPayload(context);
    }

    public static String getDuid(Context context) {
        String duid = DeviceInfo.getStoredDuid(context);
        // A stored identifier always wins, even if the device type would now select a different
        // generator.
        if (duid == null) {
            byte[] payload = DeviceInfo.buildPayload(context);
            // When the generator returns null, nothing is saved and null is returned, so the next
            // call tries again.
            if (payload != null) {
                duid = DeviceInfo.toHex(payload);
                DeviceInfo.saveDuid(context, duid);
            }
        }
        return duid;
    }

    private static boolean isSonyEricsson() {
        return android.os.Build.MANUFACTURER.equals(MANUFACTURER_SONY_ERICSSON);
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                // Strips the colons, so "00:11:22:33:44:55" becomes "001122334455". Null is
                // returned when there is no Wi-Fi service, no connection info or no address.
                return info.getMacAddress().replaceAll(":", "");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private static boolean isSony() {
        return android.os.Build.MANUFACTURER.equals(DEVICE_TYPE_SONY);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static boolean hasSonyEricssonApis() {
        File sePrivateApisFile = new File("/system/framework/com.sonyericsson.privateapis_impl.jar");
        if (sePrivateApisFile.exists()) {
            return true;
        }
        return false;
    }

    private static String getStoredDuid(Context context) {
        SharedPreferences sp = getPreferences(context);
        return sp.getString(DeviceInfo.DEVICE_UNIQUE_IDENTIFIER_KEY, null);
    }

}
