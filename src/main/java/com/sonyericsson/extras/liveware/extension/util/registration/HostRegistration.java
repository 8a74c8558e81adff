package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registration data of one host application, read from and written to the host's provider
 * (authority: the host's package name + ".registration"): its accessories' displays
 * (path "displays", columns device_id, width, height) and the registered extensions (path
 * "extensions").
 */
public class HostRegistration {

    private final Context context;

    private final String hostAppPackageName;

    private HostRegistration(Context context, String hostAppPackageName) {
        this.context = context;
        this.hostAppPackageName = hostAppPackageName;
    }

    /**
     * @param context the extension's context.
     * @param hostAppPackageName the package of the host application.
     */
    public static HostRegistration forHostApp(Context context, String hostAppPackageName) {
        return new HostRegistration(context, hostAppPackageName);
    }

    private Uri uri(String path) {
        return Uri.parse("content://" + hostAppPackageName + ".registration/" + path);
    }

    /**
     * @return the host's accessories, each with its displays; empty when the host has none or
     *         can't be read.
     */
    public List<Accessory> getAccessories() {
        Map<String, List<AccessoryDisplay>> displays = new LinkedHashMap<String, List<AccessoryDisplay>>();
        Cursor cursor = context.getContentResolver().query(uri("displays"),
                new String[] { "device_id", "width", "height" }, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String device = cursor.getString(0);
                    List<AccessoryDisplay> list = displays.get(device);
                    if (list == null) {
                        list = new ArrayList<AccessoryDisplay>();
                        displays.put(device, list);
                    }
                    list.add(new AccessoryDisplay(cursor.getInt(1), cursor.getInt(2)));
                }
            } finally {
                cursor.close();
            }
        }
        List<Accessory> devices = new ArrayList<Accessory>();
        for (List<AccessoryDisplay> list : displays.values()) {
            devices.add(new Accessory(list));
        }
        return devices;
    }

    /**
     * Registers the extension with the host.
     *
     * @return true when the host took the registration.
     */
    public boolean register(ContentValues values) {
        return context.getContentResolver().insert(uri("extensions"), values) != null;
    }
}
