/*
 * Checks that play rights follow the newest device registered under an account. Each test starts
 * its own MusicApiServer, points the "Jwarp" base host at it, sets a subscriber entitlement id,
 * forces connectivity on and turns off the rights manager's auto-update; tearDown removes the
 * entitlement id, restores the saved connectivity and stops the server. The test registers two
 * devices under one account and uses a listener on the SessionRightsManager singleton to count
 * rights-expiry notices around allowPlay calls.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpRegisterHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NetworkConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.np.codes.TicketWriter;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.musicapi.MusicApiServer;

/**
 * Session rights against the music API replacement server: the newest device an account registers
 * holds the right to play, and the rights manager of a device that lost it reports the expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRightsManagerTest {

    /**
     * Started per test, unlike the class-wide server in WarpQueryHelperTest, so each test sees a
     * server with no registered accounts.
     */
    private MusicApiServer server;
    /** The connectivity before the test (the prefetch manager keeps its own copy of it: left false, the two differ). */
    private boolean online;

    @Before
    public void setUp() throws Exception {
        server = MusicApiServer.start();
        Configurator.set("Jwarp", "WARP_BASE_HOST", server.baseUrl() + "/");
        // a subscriber online: the rights manager asks the server
        NpConfigurator.setEntitlementId("MU0001-P000GB");
        // Read before setConnectivity(true) overwrites it, so tearDown can put back the value
        // found.
        online = NetworkConfigurator.getConnectivity();
        NetworkConfigurator.setConnectivity(true);
        SessionRightsManager.getInstance().enableAutoUpdate(false);
    }

    @After
    public void tearDown() {
        // Deletes the key rather than setting a value, so later tests see no entitlement id at
        // all.
        Configurator.delete(NpConfigurator.getGroupName(), NpConfigurator.KEY_ENTITLEMENT_ID);
        NetworkConfigurator.setConnectivity(online);
        server.stop();
    }

    /**
     * The same unpaid ticket as WarpQueryHelperTest.ticket(); account and device are passed as
     * separate arguments, and two devices of one account come back with the same customerGuid.
     */
    private OmniCustomer register(String account, String device) throws Exception {
        byte[] ticket = new TicketWriter().account(7L, "listener", "d").region("gb", 1).service("MU0001", 1)
                .dates(1L, 0L).toBytes();
        return new WarpRegisterHelper("en").register(account, device, "GB", ticket);
    }

    @Test
    public void aSecondDeviceOfTheAccountTakesThePlayRights() throws Exception {
        // A nanoTime suffix keeps the account new, so no earlier device holds its rights.
        String account = "account-" + System.nanoTime();
        OmniCustomer first = register(account, "first-device");
        // Premium is granted by customerGuid, which both devices share, so the second device is a
        // subscriber too.
        server.grantPremium(first.customerGuid);
        // Counts onSessionRightsExpired calls; an AtomicInteger is used because the anonymous
        // listener can only capture a final reference.
        final AtomicInteger expired = new AtomicInteger();
        SessionRightsManager.OnSessionRightsExpiredListener listener = new SessionRightsManager.OnSessionRightsExpiredListener() {
            @Override
            public void onSessionRightsExpired() {
                expired.incrementAndGet();
            }

            @Override
            public void onFatal() {
            }
        };
        SessionRightsManager rights = SessionRightsManager.getInstance();
        // The listener goes on the singleton, so it is removed in the finally block; otherwise it
        // would stay registered after this test.
        rights.addListener(listener);
        try {
            assertTrue(rights.allowPlay(new WarpQueryHelper(first, "en"), true));
            assertEquals(0, expired.get());

            OmniCustomer second = register(account, "second-device");
            assertEquals(first.customerGuid, second.customerGuid);
            // The return value is not asserted: this call checks only that asking for the first
            // device after the second registered raises one expiry notice.
            rights.allowPlay(new WarpQueryHelper(first, "en"), true);
            assertEquals(1, expired.get());
            // The newest device is allowed, and the count staying at 1 shows that its check raises
            // no further notice.
            assertTrue(rights.allowPlay(new WarpQueryHelper(second, "en"), true));
            assertEquals(1, expired.get());
        } finally {
            rights.removeListener(listener);
        }
    }
}
