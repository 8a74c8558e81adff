package com.draratro.snei.mu.phone.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.ModeChangeErrorHandlerActivity;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

/**
 * Another app's request while the app is offline: the intent launcher opens nothing and says, with the app's
 * message, that it can't be done. (Its routes online are in ExternalEntryScreensTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class IntentLaunchActivityTest {

    @Test
    public void whileOfflineARequestEndsInTheAppsMessage() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            Application app = host.app();
            BrowserPrefs.putInt(app, "PREF_FILE_BROWSER", "KEY_OFFLINE_ONLINE_MODE", 1);
            app.startActivity(new Intent("com.draratro.snei.mu.intent.action.PLAY").setClass(app,
                    IntentLaunchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE", "album")
                    .putExtra("com.draratro.snei.mu.intent.extra.TYPE", "guid")
                    .putExtra("com.draratro.snei.mu.intent.extra.DATA", "b1000000000000000000000000000001"));
            host.pump();

            assertEquals(ModeChangeErrorHandlerActivity.class, host.current().getClass());
            assertTrue(host.describe(), host.describe().contains(app.getString(R.string.FAILED_TO_INTENT_LAUNCH_DESC_TXT)));
        } finally {
            host.stop();
        }
    }
}
