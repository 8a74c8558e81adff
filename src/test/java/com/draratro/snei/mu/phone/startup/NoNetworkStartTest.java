package com.draratro.snei.mu.phone.startup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

/**
 * The app started on a device without a network: the start-up says so with the app's message; its OK hands over to
 * the network-change screen, whose Retry, with the network back, goes on with the start (its terms first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoNetworkStartTest {

    @Test
    public void withoutANetworkTheStartSaysSoAndRetryGoesOn() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            Application app = host.app();
            ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connected = network.getActiveNetworkInfo();
            shadowOf(network).setActiveNetworkInfo(null);
            host.launch();
            assertTrue(host.describe(), host.describe().contains(app.getString(R.string.NETWORK_UNAVAILABLE_DESC_TXT)));
            host.click(app.getString(R.string.OK_BUTTON_TXT));

            // the network-change screen offers Retry: with the network back, the app starts again and goes on
            // (the terms never accepted, the data usage notice, then the sign-in choice)
            shadowOf(network).setActiveNetworkInfo(connected);
            host.click(app.getString(R.string.RETRY_BUTTON_TXT));
            host.click(app.getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(app.getString(R.string.OK_BUTTON_TXT));
            assertTrue(host.describe(), host.describe().contains("Signin"));
        } finally {
            host.stop();
        }
    }
}
