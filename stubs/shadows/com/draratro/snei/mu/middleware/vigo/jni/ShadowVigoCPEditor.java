/*
 * Part of the libvigo stand-in (see ShadowVigoOperations): rows inserted into the engine's
 * provider are kept in VigoRows.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import android.content.ContentValues;
import android.net.Uri;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VigoCPEditor.class, isInAndroidSdk = false)
public class ShadowVigoCPEditor {

    @Implementation
    protected static void insert(String uri, ContentValues values) {
        VigoRows.insert(Uri.parse(uri), values);
    }
}
