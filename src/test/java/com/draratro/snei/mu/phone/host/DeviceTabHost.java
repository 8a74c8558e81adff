package com.draratro.snei.mu.phone.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's shadow of TabHost, as a device runs it: tabs are added to its TabWidget and a tab's content (a
 * view, or an activity started in the LocalActivityManager) is shown (Robolectric's default shadow only lists the
 * tab specs). See {@link DeviceActivityGroup}.
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowViewGroup {

    /** The tab spec likewise: its indicator and content go to the real TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }
}
