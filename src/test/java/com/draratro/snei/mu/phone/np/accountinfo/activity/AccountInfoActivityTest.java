/*
 * Each test swaps the JVM-wide default locale for UK and starts a DeviceHost, undoing both
 * afterwards; a licence is checked for an account, the account screen is opened as a new task, the
 * host is pumped until it shows, and the test reads its views or clicks through its dialogs by
 * shown text.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.nutil.common.RegionResolver;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.np.codes.AuthClient;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account information screen shows the signed-in account's id, region and tier from the licence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class AccountInfoActivityTest {

    private DeviceHost host;
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        // The default locale is JVM-wide, so it is saved here and put back in tearDown to keep it
        // from leaking into later tests.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.UK);
        host = DeviceHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
        Locale.setDefault(locale);
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is absent from the screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountOfTheLicence() throws Exception {
        QriocityMusicApplication app = (QriocityMusicApplication) host.app();
        // Premium is granted before the licence check so the check reports the premium tier
        // expected below.
        AuthClient.grantPremium("paid@example.com");
        app.getLicenseManager().checkLicense("paid@example.com", "secret");

        // Starting from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(new Intent(app, AccountInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();

        Activity screen = host.current();
        assertEquals(AccountInfoActivity.class, screen.getClass());
        assertEquals("paid@example.com", text(screen, R.id.onlineid));
        // The expected region name comes from RegionResolver on the screen's own context, so it
        // follows the same locale the screen uses.
        assertEquals(RegionResolver.getDisplayName(screen, "gb"), text(screen, R.id.region));
        assertEquals(screen.getString(R.string.SUBSCRIPTION_PREMIUM_TXT), text(screen, R.id.subscriptiontype));
    }

    /**
     * An unpaid account signed in without "remember password": its purchase button asks for the password; OK with
     * the field left empty is refused.
     */
    @Test
    public void anEmptyPasswordIsRefusedWithTheAppsMessage() throws Exception {
        QriocityMusicApplication app = (QriocityMusicApplication) host.app();
        app.getLicenseManager().checkLicense("free@example.com", "secret");
        // With the password not remembered, the purchase button asks for it instead of reusing the
        // stored one.
        SettingsManager.setRememberSignInPasswd(app, false);
        app.startActivity(new Intent(app, AccountInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();

        host.click(app.getString(R.string.PURCHASE_SUBSCRIPTION_TXT));
        host.click(app.getString(R.string.OK_BUTTON_TXT));

        // The screen's full description is the assertion message, so a failure shows what was on
        // screen.
        assertTrue(host.describe(), host.describe().contains(app.getString(R.string.INVALID_PWD_DESC_TXT)));
    }
}
