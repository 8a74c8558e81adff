package com.draratro.snei.mu.phone.host;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Robolectric's shadow of the app's contexts, taking up what a device does and Robolectric does not:
 * removeStickyBroadcast removes the sticky broadcast (Robolectric keeps it, so every receiver registered later
 * gets it again); a bind and an unbind are this context's own (Robolectric hands the instrumentation no context, so
 * a connection bound from an activity and from the application was one binding), for {@link DeviceInstrumentation}
 * where a test runs it. Registered for every test in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class DeviceContext extends ShadowContextImpl {

    @RealObject
    private Context context;

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        if (!(instrumentation instanceof DeviceInstrumentation)) {
            return super.bindService(intent, connection, flags);
        }
        validateServiceIntent(intent);
        return ((DeviceInstrumentation) instrumentation).bindService(context, intent, connection, flags);
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        if (!(instrumentation instanceof DeviceInstrumentation)) {
            super.unbindService(connection);
            return;
        }
        ((DeviceInstrumentation) instrumentation).unbindService(context, connection);
    }

    @Implementation
    protected void removeStickyBroadcast(Intent intent) {
        DeviceInstrumentation.removeSticky(intent);
    }
}
