/*
 * Drives the settings screen, under Robolectric, through one activation and one deactivation of
 * offline play for a premium account. setUp sets the clock, starts the device host and turns
 * prefetch mode on. The test signs in, then pumps until the prefetch helper is connected. It opens
 * the settings and taps the offline row and its OK twice, checking the toast and the helper's
 * activation flag after each tap. tearDown stops the prefetch queue, then the host, then forgets
 * the engine and DRM state.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ServiceLocator;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;
import com.draratro.snei.np.codes.AuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings' offline music row (enabled for a premium account): its activation dialog's OK activates the device
 * for offline play, and then its deactivation dialog's OK deactivates it, each with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class OfflineActivationTest {

    /**
     * Made anew by setUp for each test and stopped by tearDown.
     */
    private DeviceHost host;
    /**
     * The host's application, cast so the test can reach its prefetch helper.
     */
    private QriocityMusicApplication app;

    @Before
    public void setUp() throws Exception {
        // the device's wall clock is right (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        host = DeviceHost.start();
        // A static switch on PrefetchManager, so its queue is stopped again in tearDown.
        PrefetchManager.setPrefetchMode(true);
        app = (QriocityMusicApplication) host.app();
    }

    @After
    public void tearDown() {
        // The prefetch queue stops first, before the host it runs in, and the engine and DRM state
        // is forgotten last.
        PrefetchManager.stopQueue();
        host.stop();
        SodaOperationsTest.forgetEngineAndDrm();
    }

    /** Taps the settings' offline row, then its dialog's OK. */
    private void tapOfflineRowAndOk() {
        // The current screen must be the settings' PreferenceActivity, or this cast throws.
        ListView list = ((PreferenceActivity) host.current()).getListView();
        String row = app.getString(R.string.OFFLINE_ACTIVATION);
        int position = 0;
        // The loop ends only on a row whose preference key matches, so the offline row must be in
        // the list.
        while (!row.equals(((Preference) list.getAdapter().getItem(position)).getKey())) {
            position++;
        }
        // No row view is needed: the preference list acts on the position, passed here as the id
        // too.
        list.performItemClick(null, position, position);
        // Lets the row's dialog appear before its OK is looked for.
        host.pump();
        host.click(app.getString(R.string.OK_BUTTON_TXT));
    }

    @Test
    public void aPremiumAccountActivatesTheDeviceAndDeactivatesIt() throws Exception {
        // Granted before the sign-in, so the account is premium and the offline row is enabled.
        AuthClient.grantPremium("paid@example.com");
        // signed in as the sign-in screen does it
        ServiceLocator.getRegistrationService().registerWithCredentials(app, "paid@example.com", "secret", false,
                null, false);
        PrefetchHelper helper = app.getPrefetchHelper();
        // Waits at most 50 pumps for the helper to exist and connect; if it never does, the loop
        // ends quietly and the checks below fail.
        for (int i = 0; i < 50 && (helper == null || !helper.isServiceConnected()); i++) {
            host.pump();
            helper = app.getPrefetchHelper();
        }
        // Started from the application context, so it needs a new task.
        app.startActivity(ScreenIntentHelper.settingsIntent(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();

        tapOfflineRowAndOk();
        assertEquals(app.getString(R.string.OFFLINE_MODE_IS_ACTIVATED_TXT), ShadowToast.getTextOfLatestToast());
        assertTrue(helper.isDeviceActivated());

        // the row now offers the deactivation
        tapOfflineRowAndOk();
        assertEquals(app.getString(R.string.OFFLINE_MODE_IS_DEACTIVATED_TXT), ShadowToast.getTextOfLatestToast());
        // The same helper, read again, shows the device is no longer activated.
        assertFalse(helper.isDeviceActivated());
    }
}
