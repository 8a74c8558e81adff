/*
 * Checks the error screen that each of two failures opens after a sign-in. setUp sets
 * Robolectric's wall clock to real time, starts the DeviceHost, turns prefetch mode on and only
 * then reads the application. tearDown stops the host and has SodaOperationsTest forget the engine
 * and DRM state. signIn registers an account and pumps until the prefetch helper is connected. The
 * unpaid test asks OfflineModeManager to go offline. The paid test lets the prefetch service
 * refuse a download and hands the exception on to SyncErrorNavigator.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;
import com.draratro.snei.np.codes.AuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The error screens of the offline switch (ModeChangeErrorHandlerActivity, opened by OfflineModeManager) and of the
 * downloads (SyncAndDownloadErrorActivity, opened by SyncErrorNavigator for a download refused by the prefetch service).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class ModeAndDownloadErrorScreensTest {

    private DeviceHost host;
    private QriocityMusicApplication app;

    @Before
    public void setUp() throws Exception {
        // the device's wall clock is right (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        host = DeviceHost.start();
        // Prefetch mode is switched on before the application is cast and used, so the helper that
        // signIn later reads works in that mode.
        PrefetchManager.setPrefetchMode(true);
        app = (QriocityMusicApplication) host.app();
    }

    @After
    public void tearDown() {
        host.stop();
        SodaOperationsTest.forgetEngineAndDrm();
    }

    /**
     * Returns the helper that the last read gave, which can be null or not yet connected after 50
     * pumps. The unpaid test ignores the result, and the paid test uses it directly.
     */
    private PrefetchHelper signIn(String user) {
        // as the sign-in screen does it: licence, user type and the middleware's registration
        ServiceLocator.getRegistrationService().registerWithCredentials(app, user, "secret", false, null, false);
        PrefetchHelper helper = app.getPrefetchHelper();
        // The helper is read again on each pass because the application may only produce a
        // connected one after later pumps.
        for (int i = 0; i < 50 && (helper == null || !helper.isServiceConnected()); i++) {
            host.pump();
            helper = app.getPrefetchHelper();
        }
        return helper;
    }

    @Test
    public void anUnpaidAccountCannotGoOffline() throws Exception {
        signIn("unpaid@example.com");
        OfflineModeManager modes = OfflineModeManager.getInstance(app);

        // The true flag, together with the user-force-offline type, asks for the offline move that
        // an unpaid account is refused.
        modes.changeMode(app, true, ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE, false);
        host.pump();

        assertEquals(ModeChangeErrorHandlerActivity.class, host.current().getClass());
        assertTrue(host.describe(), host.describe().contains("This device was deactivated for offline music."));
        // OK ends the app at its start screen, which closes
        host.click("OK");
        assertNull(host.current());
        // The state back at READY shows that the refused switch left no mode change pending in the
        // manager.
        assertEquals(ModeChangeState.MODE_CHANGE_STATE_READY, modes.modeChangeState);
    }

    @Test
    public void aDownloadOnADeviceNotActivatedShowsItsError() throws Exception {
        AuthClient.grantPremium("paid@example.com");
        PrefetchHelper helper = signIn("paid@example.com");
        try {
            // The device was never activated, so adding a playlist container throws. Reaching
            // fail() would mean the refusal did not come.
            helper.addContainer(new PrefetchItemContainer(TaskType.PREFETCH, ContainerType.PLAYLIST, "p1"));
            fail("the device is not activated");
        } catch (SodaPrefetchServiceRuntimeException e) {
            // as the playlist screens hand it on
            SyncErrorNavigator.showPrefetchError(e);
        }
        // Pumping lets the error screen that SyncErrorNavigator started come to the front before
        // the checks.
        host.pump();

        assertEquals(SyncAndDownloadErrorActivity.class, host.current().getClass());
        // Only part of the refusal text is matched, inside the screen's whole description.
        assertTrue(host.describe(), host.describe().contains("too many devices are activated"));
        host.click("OK");
        // After OK no activity remains, so the error screen closed without opening another screen.
        assertNull(host.current());
    }
}
