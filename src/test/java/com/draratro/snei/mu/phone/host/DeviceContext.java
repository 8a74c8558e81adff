package com.draratro.snei.mu.phone.host;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric's shadow of the app's contexts, taking up what a device does and Robolectric does not:
 * removeStickyBroadcast removes the sticky broadcast (Robolectric keeps it, so every receiver registered later
 * gets it again). Registered for every test in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class DeviceContext extends ShadowContextImpl {

    @Implementation
    protected void removeStickyBroadcast(Intent intent) {
        DeviceInstrumentation.removeSticky(intent);
    }
}
