package com.draratro.snei.mu.phone.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's shadow of Activity, taking up what a device does and Robolectric does not: a child of an
 * ActivityGroup that finishes hands itself to its parent's finishFromChild (the group decides what to show). An
 * activity with no parent finishes as Robolectric has it. Registered for every test in robolectric.properties, with
 * {@link DeviceActivityGroup} and {@link DeviceLocalActivityManager}.
 */
@Implements(Activity.class)
public class DeviceActivity extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Override
    @Implementation
    protected void finish() {
        Activity parent = activity.getParent();
        if (parent != null) {
            parent.finishFromChild(activity);
        } else {
            super.finish();
        }
    }
}
