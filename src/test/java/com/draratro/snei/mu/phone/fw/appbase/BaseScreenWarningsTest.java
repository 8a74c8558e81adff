package com.draratro.snei.mu.phone.fw.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The base screen's warnings for a premium account offline: switching back online without a network, and the end
 * of the offline grace period, each open their dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class BaseScreenWarningsTest {

    private DeviceHost host;
    private QriocityMusicApplication app;
    private PrefetchHelper helper;

    @Before
    public void setUp() throws Exception {
        // the device's wall clock is right (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        host = DeviceHost.start();
        PrefetchManager.setPrefetchMode(true);
        app = (QriocityMusicApplication) host.app();
        AuthClient.grantPremium("paid@example.com");
        ServiceLocator.getRegistrationService().registerWithCredentials(app, "paid@example.com", "secret", false,
                null, false);
        helper = app.getPrefetchHelper();
        for (int i = 0; i < 50 && (helper == null || !helper.isServiceConnected()); i++) {
            host.pump();
            helper = app.getPrefetchHelper();
        }
        // the app offline, as the move offline leaves it
        helper.setPrefetchMode(false);
        BrowserPrefs.putInt(app, "PREF_FILE_BROWSER", "KEY_OFFLINE_ONLINE_MODE", 1);
    }

    @After
    public void tearDown() {
        host.stop();
        SodaOperationsTest.forgetEngineAndDrm();
    }

    private SolsMusicBaseActivity open() {
        app.startActivity(new Intent(app, SolsMusicBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        return (SolsMusicBaseActivity) host.current();
    }

    @Test
    public void switchingOnlineWithoutANetworkWarns() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SolsMusicBaseActivity screen = open();

        // the sliding menu's online switch
        screen.applyNetworkMode();
        host.pump();

        assertEquals(HandleErrorActivity.class, host.current().getClass());
        assertNotNull(shadowOf(host.current()).getDialogById(4111));
    }

    @Test
    public void theEndOfTheOfflineGracePeriodWarnsOnTheNextResponse() {
        SolsMusicBaseActivity screen = open();
        // two hours offline: past the session rights the server gave at the last connection
        ShadowSystemClock.advanceBy(Duration.ofHours(2));

        // what the screen checks after each response while offline
        screen.checkGraceAndMeterPeriod();
        host.pump();

        assertEquals(HandleErrorActivity.class, host.current().getClass());
        assertNotNull(shadowOf(host.current()).getDialogById(4143));
    }
}
