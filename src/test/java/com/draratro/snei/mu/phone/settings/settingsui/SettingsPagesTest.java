package com.draratro.snei.mu.phone.settings.settingsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;
import com.draratro.snei.np.codes.AuthClient;

/**
 * The settings' rows that open a web page, reached from a premium start through the menu key and the sliding menu:
 * each opens its page on the web screen (here on hosts the device can't reach: the app's load-failure message, whose
 * OK goes back), About this service in the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPagesTest {

    @Test
    public void eachPageRowOpensItsPage() throws Exception {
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
            host.current().openOptionsMenu(); // what the menu key does: the sliding menu
            host.pump(() -> host.describe().contains("Settings"));
            host.click("Settings", () -> host.current() instanceof SettingsActivity);

            String failed = app.getString(R.string.SERVER_ERROR_DESC_TXT);
            for (int row : new int[] {R.string.ACCOUNT_MANAGEMENT, R.string.PROMOTION_CODE}) {
                tapRow(host, app.getString(row), () -> host.describe().contains(failed));
                assertFailedPage(host, failed, app.getString(row));
            }
            tapRow(host, app.getString(R.string.ABOUTSERVICE_INFO), () -> !host.outside().isEmpty());
            assertEquals(Intent.ACTION_VIEW, host.outside().get(0).getAction());

            tapRow(host, app.getString(R.string.LEGAL_TERMS), () -> host.current() instanceof SettingsLegalActivity);
            for (int row : new int[] {R.string.LT_PRIVACY_POLICY_TXT, R.string.LT_TERMSOFSERVICE_TXT,
                    R.string.LT_ABOUT_US_TXT, R.string.COPYRIGHT_AND_TRADEMARKS_TXT,
                    R.string.LT_RATING_AND_PERSONAL_TXT}) {
                assertEquals(host.describe(), SettingsLegalActivity.class, host.current().getClass());
                tapRow(host, app.getString(row), () -> host.describe().contains(failed));
                assertFailedPage(host, failed, app.getString(row));
            }
        } finally {
            host.stop();
        }
    }

    /** Taps the list's row of this key (a setting's) or text, as the user does. */
    private static void tapRow(DeviceHost host, String row, BooleanSupplier awaited) {
        ListView list = ((ListActivity) host.current()).getListView();
        int position = 0;
        for (Object item = list.getAdapter().getItem(0); !row.equals(item instanceof Preference
                ? ((Preference) item).getKey() : item); item = list.getAdapter().getItem(++position)) {
        }
        list.performItemClick(null, position, position);
        host.pump(awaited);
    }

    /** The web screen in front says its page failed to load; its OK goes back to the list. */
    private static void assertFailedPage(DeviceHost host, String failed, String row) throws Exception {
        assertEquals(row + "\n" + host.describe(), ActivityLiquidGRCWebview.class, host.current().getClass());
        assertTrue(row + "\n" + host.describe(), host.describe().contains(failed));
        host.savePng("settings-page");
        host.click(host.app().getString(R.string.OK_BUTTON_TXT), () -> host.current() instanceof ListActivity);
    }
}
