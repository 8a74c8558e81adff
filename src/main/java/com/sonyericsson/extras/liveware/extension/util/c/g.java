package com.sonyericsson.extras.liveware.extension.util.c;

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
public class g {

    private final Context context;

    private final String hostAppPackageName;

    private g(Context context, String hostAppPackageName) {
        this.context = context;
        this.hostAppPackageName = hostAppPackageName;
    }

    /**
     * @param context the extension's context.
     * @param hostAppPackageName the package of the host application.
     */
    public static g a(Context context, String hostAppPackageName) {
        return new g(context, hostAppPackageName);
    }

    private Uri uri(String path) {
        return Uri.parse("content://" + hostAppPackageName + ".registration/" + path);
    }

    /**
     * @return the host's accessories, each with its displays; empty when the host has none or
     *         can't be read.
     */
    public List<a_2> a() {
        Map<String, List<b>> displays = new LinkedHashMap<String, List<b>>();
        Cursor cursor = context.getContentResolver().query(uri("displays"),
                new String[] { "device_id", "width", "height" }, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String device = cursor.getString(0);
                    List<b> list = displays.get(device);
                    if (list == null) {
                        list = new ArrayList<b>();
                        displays.put(device, list);
                    }
                    list.add(new b(cursor.getInt(1), cursor.getInt(2)));
                }
            } finally {
                cursor.close();
            }
        }
        List<a_2> devices = new ArrayList<a_2>();
        for (List<b> list : displays.values()) {
            devices.add(new a_2(list));
        }
        return devices;
    }

    /**
     * Registers the extension with the host.
     *
     * @return true when the host took the registration.
     */
    public boolean a(ContentValues values) {
        return context.getContentResolver().insert(uri("extensions"), values) != null;
    }
}
