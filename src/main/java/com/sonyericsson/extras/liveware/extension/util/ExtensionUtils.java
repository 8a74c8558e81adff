package com.sonyericsson.extras.liveware.extension.util;

import android.content.Context;
import android.net.Uri;

/**
 * Helpers for extensions.
 */
public class ExtensionUtils {

    private ExtensionUtils() {
    }

    /**
     * @return the uri of a resource of the extension's package, for the host to load.
     */
    public static String getResourceUri(Context context, int resourceId) {
        return new Uri.Builder().scheme("android.resource").authority(context.getPackageName())
                .appendPath(Integer.toString(resourceId)).build().toString();
    }
}
