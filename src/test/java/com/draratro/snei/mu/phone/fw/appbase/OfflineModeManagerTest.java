package com.draratro.snei.mu.phone.fw.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabMyLibraryOffline;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.startup.OnlineLaunchActivity;
import com.draratro.snei.np.codes.AuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The online/offline switch as the settings menu and the network-change screen ask for it (OfflineModeManager.changeMode
 * and its handler's steps).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class, qualifiers = "w480dp-h1600dp")
public class OfflineModeManagerTest {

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
        PrefetchManager.stopQueue();
        host.stop();
        SodaOperationsTest.forgetEngineAndDrm();
    }

    @Test
    public void aPremiumAccountGoesOfflineAndBackOnline() throws Exception {
        QriocityMusicApplication app = (QriocityMusicApplication) host.app();
        AuthClient.grantPremium("paid@example.com");
        // signed in as the sign-in screen does it: licence, user type and the middleware's registration
        assertEquals(AuthResult.SUCCEEDED, ServiceLocator.getRegistrationService().registerWithCredentials(app,
                "paid@example.com", "secret", false, null, false));
        PrefetchHelper helper = app.getPrefetchHelper();
        for (int i = 0; i < 50 && (helper == null || !helper.isServiceConnected()); i++) {
            host.pump();
            helper = app.getPrefetchHelper();
        }
        OfflineModeManager modes = OfflineModeManager.getInstance(app);

        // offline: the device is activated for offline play and the app restarts on the offline library
        modes.changeMode(app, true, ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE, false);
        host.pump();
        assertTrue(helper.isDeviceActivated());
        assertTrue(app.isOfflineMode());
        assertEquals(ActivityTabMyLibraryOffline.class, host.current().getClass());
        assertEquals(ModeChangeState.MODE_CHANGE_STATE_READY, modes.modeChangeState);
        // kept as the user's own choice: the app starts again offline (through the offline launch's own move)
        assertTrue(SettingsManager.isOfflineMode(app));
        assertTrue(SettingsManager.isOnlineModeUser(app));
        host.launch();
        assertEquals(ActivityTabMyLibraryOffline.class, host.current().getClass());
        assertEquals(ModeChangeState.MODE_CHANGE_STATE_READY, modes.modeChangeState);

        // back online: the app restarts through the online launch
        modes.changeMode(app, false, ModeChangeType.MODE_CHANGE_USER_FORCE_ONLINE, false);
        host.pump();
        assertEquals(OnlineLaunchActivity.class, host.current().getClass());
        assertEquals(ModeChangeState.MODE_CHANGE_STATE_READY, modes.modeChangeState);
    }

    @Test
    public void aLostNetworkMovesAnActivatedDeviceOffline() throws Exception {
        QriocityMusicApplication app = (QriocityMusicApplication) host.app();
        AuthClient.grantPremium("paid@example.com");
        assertEquals(AuthResult.SUCCEEDED, ServiceLocator.getRegistrationService().registerWithCredentials(app,
                "paid@example.com", "secret", false, null, false));
        PrefetchHelper helper = app.getPrefetchHelper();
        for (int i = 0; i < 50 && (helper == null || !helper.isServiceConnected()); i++) {
            host.pump();
            helper = app.getPrefetchHelper();
        }
        // the network-change screen moves only a device activated for offline play
        assertTrue(helper.activateDevice());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OfflineModeManager modes = OfflineModeManager.getInstance(app);

        // the screen's OK on "switch to offline mode"
        modes.changeMode(app, true, ModeChangeType.MODE_CHANGE_NETWORK_CHANGE_DISCONNECTED, false);
        host.pump();
        assertEquals(ModeChangeState.MODE_CHANGE_STATE_READY, modes.modeChangeState);
        assertEquals(app.getString(R.string.OFFLINE_MODE_SUCCEED_TXT), ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityTabMyLibraryOffline.class, host.current().getClass());
        // offline, not by the user's choice: a network coming back may take the app online again
        assertTrue(SettingsManager.isOfflineMode(app));
        assertFalse(SettingsManager.isOnlineModeUser(app));
    }
}
