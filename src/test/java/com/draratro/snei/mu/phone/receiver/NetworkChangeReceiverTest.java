/*
 * Checks how the application reacts to connectivity broadcasts for a signed-in premium account by
 * reading the prefetch helper's queue state after each simulated network change. Setup starts the
 * device host and turns prefetch mode on. The test registers and licenses the account, then waits
 * for the prefetch service to connect. It then makes Wi-Fi and then mobile the active network
 * through the shadowed ConnectivityManager. Teardown stops the host first and then calls
 * forgetEngineAndDrm, so the next test starts without this one's engine and DRM.
 */
package com.draratro.snei.mu.phone.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.np.codes.AuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Application's network-change receiver: for a premium account online, a Wi-Fi connection starts the library's
 * download queue, a mobile one stops it when downloads are to go over Wi-Fi only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class NetworkChangeReceiverTest {

    private DeviceHost host;

    @Before
    public void setUp() throws Exception {
        // the device's wall clock is right (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        host = DeviceHost.start();
        PrefetchManager.setPrefetchMode(true);
    }

    @After
    public void tearDown() {
        host.stop();
        SodaOperationsTest.forgetEngineAndDrm();
    }

    /**
     * Makes the given network type the active one and broadcasts CONNECTIVITY_ACTION. The pump
     * delivers that broadcast on the main looper, so the caller's next assertion sees what the
     * receiver did.
     */
    private void connect(int type) {
        ConnectivityManager manager = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Subtype 0, available and CONNECTED, so the receiver reads a usable network of exactly
        // this type from getActiveNetworkInfo.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.pump();
    }

    @Test
    public void wifiStartsTheDownloadQueueAndMobileStopsItWhenWifiOnly() throws Exception {
        QriocityMusicApplication app = (QriocityMusicApplication) host.app();
        AuthClient.grantPremium("paid@example.com");
        SodaOperations.registerInternal(app, SodaOperationsTest.signIn("paid@example.com"), null, true);
        app.getLicenseManager().checkLicense("paid@example.com", "secret");
        PrefetchHelper helper = app.getPrefetchHelper();
        // The helper can be null, or not yet bound, until the application finishes setting it up,
        // so each pump re-reads it. After 50 pumps the loop stops anyway, and a helper that is
        // still null fails the next assertion with a NullPointerException.
        for (int i = 0; i < 50 && (helper == null || !helper.isServiceConnected()); i++) {
            host.pump();
            helper = app.getPrefetchHelper();
        }

        // No connectivity broadcast has been sent yet, so the queue must not have started on its
        // own.
        assertFalse(helper.isQueueRunning());
        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(helper.isQueueRunning());

        // The Wi-Fi-only setting is stored before the mobile broadcast, so the receiver reads it
        // while handling that change.
        SettingsManager.setDownloadViaWifiOnly(app, true);
        connect(ConnectivityManager.TYPE_MOBILE);
        assertFalse(helper.isQueueRunning());
    }
}
