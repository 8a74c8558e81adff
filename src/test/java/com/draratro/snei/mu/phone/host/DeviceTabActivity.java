package com.draratro.snei.mu.phone.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's shadow of TabActivity, as a device runs it: the TabHost is the one of the activity's layout
 * (Robolectric's default shadow hands out a TabHost of its own, outside the screen). See {@link DeviceActivityGroup}.
 */
@Implements(TabActivity.class)
public class DeviceTabActivity extends DeviceActivityGroup {
}
