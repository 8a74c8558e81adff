package com.draratro.snei.mu.phone.fw.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.draratro.snei.mu.phone.fw.license.LicenseUpdateResult;
import com.draratro.snei.mu.phone.fw.license.ProductLevel;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The licence check as the app runs it: sign in for a ticket, read the tier from its entitlements, and renew when
 * the ticket is within 15 minutes of its expiry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class LicenseManagerTest {

    private QriocityMusicApplication app;
    private LicenseManager licence;

    @Before
    public void setUp() {
        AuthClient.reset();
        DeviceHost.newProcessLicence();
        app = (QriocityMusicApplication) RuntimeEnvironment.getApplication();
        licence = (LicenseManager) app.getLicenseManager();
    }

    @After
    public void tearDown() {
        // the process's licence manager outlives the test: its application's clock goes back to unset (time since boot)
        licence.application.setServerTime(new Date(SystemClock.elapsedRealtime()));
        licence.application.resetServerTime();
        AuthClient.reset();
    }

    @Test
    public void unpaidAccountHasNoTierUntilAGrantGivesPremium() throws Exception {
        assertEquals(LicenseUpdateResult.NONE, licence.checkLicense("listener@example.com", "secret"));
        assertEquals(ProductLevel.NONE, licence.getProductLevel());

        AuthClient.grantPremium("listener@example.com");
        // a check before the renewal is due keeps the ticket it has
        assertEquals(LicenseUpdateResult.NONE, licence.checkLicense("listener@example.com", "secret"));
        assertEquals(ProductLevel.NONE, licence.getProductLevel());
        licence.setForceUpdate(true);

        assertEquals(LicenseUpdateResult.UPGRADED, licence.checkLicense("listener@example.com", "secret"));
        assertEquals(ProductLevel.PREMIUM, licence.getProductLevel());
    }

    @Test
    public void renewalIsDueFifteenMinutesBeforeTheTicketExpires() throws Exception {
        licence.checkLicense("listener@example.com", "secret");
        long expiry = licence.licenseInfo.ticketExpiry;
        // the licence manager is the process's one: it reads the time of the application that made it
        QriocityMusicApplication app = licence.application;

        app.setServerTime(new Date(expiry - 16 * 60 * 1000L));
        assertFalse(licence.isValid());
        app.setServerTime(new Date(expiry - 14 * 60 * 1000L));
        assertTrue(licence.isValid());
    }
}
