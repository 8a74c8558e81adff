package com.draratro.snei.mu.phone.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's shadow of ActivityGroup (and so of TabActivity), as a device runs them: the framework's own code
 * hosts the children in the group's LocalActivityManager ({@link DeviceLocalActivityManager}); Robolectric's default
 * shadow keeps the current child in a field that only a test sets, so a group hosts nothing. Registered for every
 * test in robolectric.properties, with {@link DeviceTabActivity} and {@link DeviceTabHost}.
 */
@Implements(ActivityGroup.class)
public class DeviceActivityGroup extends DeviceActivity {
}
