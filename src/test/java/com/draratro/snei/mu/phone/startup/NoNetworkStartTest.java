package com.draratro.snei.mu.phone.startup;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

/**
 * The app started on a device without a network: the start-up says so with the app's message; its OK hands over to
 * the network-change screen, whose Retry, with the network back, goes on with the start (its terms first) to the
 * sign-in, and a premium account's sign-in reaches the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoNetworkStartTest {

    @Test
    public void withoutANetworkTheStartSaysSoAndRetryGoesOn() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            AuthClient.grantPremium("listener@example.com");
            Application app = host.app();
            ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connected = network.getActiveNetworkInfo();
            NetworkInfo wifi = network.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // no network, as on a device: none active, its Wi-Fi and mobile adapters there but disconnected
            // (Robolectric's setActiveNetworkInfo(null) drops every adapter's info)
            shadowOf(network).setActiveNetworkInfo(null);
            shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                    NetworkInfo.State.DISCONNECTED));
            host.launch();
            assertTrue(host.describe(), host.describe().contains(app.getString(R.string.NETWORK_UNAVAILABLE_DESC_TXT)));
            host.click(app.getString(R.string.OK_BUTTON_TXT));

            // the network-change screen offers Retry: with the network back, the app starts again and goes on
            // (the terms never accepted, the data usage notice, then the sign-in choice)
            shadowOf(network).setActiveNetworkInfo(connected);
            host.click(app.getString(R.string.RETRY_BUTTON_TXT));
            host.click(app.getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(app.getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(app.getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(app.getString(R.string.PASSWORD_TXT), "listen-1");
            host.click("Signin", () -> host.current() instanceof ActivityHome);
            assertEquals(host.describe(), ActivityHome.class, host.current().getClass());
        } finally {
            host.stop();
        }
    }
}
