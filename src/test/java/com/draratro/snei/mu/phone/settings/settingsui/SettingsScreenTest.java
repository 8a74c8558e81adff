package com.draratro.snei.mu.phone.settings.settingsui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

/** The settings screen stores a choice in the settings provider, where SettingsManager reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsScreenTest {

    @Test
    public void networkChoiceIsStoredAndReadBack() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            QriocityMusicApplication app = (QriocityMusicApplication) host.app();
            app.getLicenseManager().checkLicense("listener@example.com", "listen-1");
            app.startActivity(ScreenIntentHelper.settingsIntent(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump();
            assertFalse(SettingsManager.isNetworkLimitation(app));

            // the user taps the mobile network row, then "Wi-Fi only" in its dialog
            ListView list = ((PreferenceActivity) host.current()).getListView();
            String row = app.getString(R.string.MOBILE_NET_PERMISSION_SETTING);
            int position = 0;
            while (!row.equals(((Preference) list.getAdapter().getItem(position)).getKey())) {
                position++;
            }
            list.performItemClick(null, position, position);
            host.pump();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, 1, 1);
            host.pump();

            assertTrue(SettingsManager.isNetworkLimitation(app));
            assertTrue(SettingsManager.isDownloadViaWifiOnly(app));
        } finally {
            host.stop();
        }
    }
}
