/*
 * Checks that a choice made in the settings screen's mobile network dialog is what SettingsManager
 * later reports. The first test gets a license directly and opens the settings by intent. There it
 * picks item 1, Wi-Fi only, and expects both the network limitation and the Wi-Fi-only download to
 * be on. The second test signs in through the screens and reaches the settings through the sliding
 * menu. It turns Wi-Fi-only downloads off, then picks Wi-Fi only twice and Wi-Fi and mobile once,
 * and expects both flags off again. Each tap goes through tapRow or the same key search.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;
import com.draratro.snei.np.codes.AuthClient;

/** The settings screen stores a choice in the settings provider, where SettingsManager reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsScreenTest {

    @Test
    public void networkChoiceIsStoredAndReadBack() throws Exception {
        DeviceHost host = DeviceHost.start();
        // The host is stopped in finally, so a failed check still releases it.
        try {
            QriocityMusicApplication app = (QriocityMusicApplication) host.app();
            // A license check with the credentials stands in for the sign-in screens.
            app.getLicenseManager().checkLicense("listener@example.com", "listen-1");
            app.startActivity(ScreenIntentHelper.settingsIntent(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump();
            // The starting state: no network limitation before any choice.
            assertFalse(SettingsManager.isNetworkLimitation(app));

            // the user taps the mobile network row, then "Wi-Fi only" in its dialog
            ListView list = ((PreferenceActivity) host.current()).getListView();
            String row = app.getString(R.string.MOBILE_NET_PERMISSION_SETTING);
            int position = 0;
            // Ends only on the row whose key matches, so that key must be among the settings.
            while (!row.equals(((Preference) list.getAdapter().getItem(position)).getKey())) {
                position++;
            }
            list.performItemClick(null, position, position);
            host.pump();
            // The latest dialog is the one the mobile network row just opened.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, 1, 1);
            host.pump();

            assertTrue(SettingsManager.isNetworkLimitation(app));
            // One pick of Wi-Fi only turns on both the limitation and the Wi-Fi-only download.
            assertTrue(SettingsManager.isDownloadViaWifiOnly(app));
        } finally {
            host.stop();
        }
    }

    @Test
    public void wifiPickedTwiceStillRestoresTheDownloadChoice() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            AuthClient.grantPremium("listener@example.com");
            Application app = host.app();
            host.launch();
            host.click(app.getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(app.getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(app.getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(app.getString(R.string.PASSWORD_TXT), "listen-1");
            host.click("Signin", () -> host.current() instanceof ActivityHome);
            host.current().openOptionsMenu(); // the sliding menu
            host.pump(() -> host.describe().contains("Settings"));
            host.click("Settings", () -> host.current() instanceof SettingsActivity);

            // downloads over mobile too, then "Wi-Fi only" twice, then "Wi-Fi and mobile" again
            tapRow(host, app.getString(R.string.DOWNLOAD_VIA_WIFI_ONLY), () -> !SettingsManager.isDownloadViaWifiOnly(app));
            // Trace: 1 sets limitation and Wi-Fi-only download on; a second 1 keeps them on; 0
            // turns the limitation off and must put the download choice back to off, its value
            // before the first pick.
            for (int choice : new int[] {1, 1, 0}) {
                tapRow(host, app.getString(R.string.MOBILE_NET_PERMISSION_SETTING),
                        () -> ShadowDialog.getLatestDialog().isShowing());
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                dialog.getListView().performItemClick(null, choice, choice);
                // Pumps until the dialog is dismissed, so the next tap opens and reads a new
                // dialog, not this one.
                host.pump(() -> !dialog.isShowing());
            }

            assertFalse(SettingsManager.isNetworkLimitation(app));
            assertFalse(SettingsManager.isDownloadViaWifiOnly(app));
        } finally {
            host.stop();
        }
    }

    /** Taps the settings row of this key, as the user does, and pumps until the awaited condition holds. */
    private static void tapRow(DeviceHost host, String key, BooleanSupplier awaited) {
        ListView list = ((PreferenceActivity) host.current()).getListView();
        int position = 0;
        while (!key.equals(((Preference) list.getAdapter().getItem(position)).getKey())) {
            position++;
        }
        list.performItemClick(null, position, position);
        // Pumps until the caller's condition holds, not just once, since the row's effect may come
        // later.
        host.pump(awaited);
    }
}
