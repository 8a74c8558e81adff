/*
 * Checks the sliding menu of the channel tab screen. It signs in through the host's music API and
 * grants that customer premium. It then starts the channel tab activity directly, with no launch
 * or sign-in screens. The menu must be closed at first and showing after the menu key's
 * openOptionsMenu. Clicking its Settings entry must make SettingsActivity the current screen.
 */
package com.draratro.snei.mu.phone.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabChannel;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabBrowserBase;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.settings.settingsui.SettingsActivity;

/** The sliding menu of a tab screen (the channels): the menu key opens it, an entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SlidingMenuTest {

    @Test
    public void menuKeyOpensTheMenuAndAnEntryItsScreen() throws Exception {
        // The host is stopped in the finally below, even when a check fails.
        DeviceHost host = DeviceHost.start();
        try {
            Application app = host.app();
            OmniCustomer customer = BrowserTests.signIn(host.musicApi());
            // Premium is granted by the customer's id, which the sign-in returned.
            host.musicApi().grantPremium(customer.customerGuid);
            // Started from the application context, so it needs a new task.
            app.startActivity(new Intent(app, ActivityTabChannel.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump();
            // The activity in front after the pump, cast so its slidingMenu field can be read.
            ActivityTabBrowserBase channels = (ActivityTabBrowserBase) host.current();

            assertFalse(channels.slidingMenu.isMenuShowing());

            channels.openOptionsMenu(); // what the menu key does
            host.pump();
            // On failure, the message carries the host's description of the screen.
            assertTrue(host.describe(), channels.slidingMenu.isMenuShowing());

            host.click("Settings");
            assertEquals(SettingsActivity.class, host.current().getClass());
        } finally {
            host.stop();
        }
    }
}
