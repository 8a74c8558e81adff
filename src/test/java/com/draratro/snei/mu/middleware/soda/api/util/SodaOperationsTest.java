/*
 * Exercises registration end to end. signIn obtains a ticket through AuthClient and packs it, with
 * the device id and the credentials, into ContentValues. SodaOperations.registerInternal or
 * registerAnonymously then runs the startup steps against the music API server that DeviceHost
 * provides, with the Aac server's URL set in the configurator. Results are read back from the
 * configurators, the DRM helper and the Aac server's activation list. signIn and
 * forgetEngineAndDrm are also called from ResourceServiceManagerTest, so a change to them affects
 * both classes.
 */
package com.draratro.snei.mu.middleware.soda.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.ContentQuality;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener;
import com.draratro.snei.mu.middleware.soda.impl.drm.DrmClientHelper;
import com.draratro.snei.mu.middleware.soda.impl.drm.ShadowDrmManagerClient;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniServiceConfig;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoLoader;
import com.draratro.snei.mu.middleware.vigo.jni.ShadowVigoOperations;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.aac.AacServer;

/**
 * Registration (SodaOperations.register → StartupOperation and its tasks) against the music API
 * replacement server, with a ticket from the sign-in stand-in; and the content quality setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
public class SodaOperationsTest {

    /**
     * The same id goes to the sign-in and into the registration values, so the ticket and the
     * registration name the same device.
     */
    static final String DEVICE_ID = "0123456789abcdef";

    private DeviceHost host;
    private AacServer aac;

    @Before
    public void setUp() throws Exception {
        // the device's wall clock is right (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        host = DeviceHost.start();
        aac = AacServer.start();
        Configurator.set("Aac", "AAC_BASE_URL", aac.url());
        PrefetchManager.setPrefetchMode(true);
    }

    @After
    public void tearDown() {
        aac.stop();
        host.stop();
        forgetEngineAndDrm();
    }

    /** The engine stops, and the engine and DRM stand-ins forget what they kept (Robolectric resets neither). */
    public static void forgetEngineAndDrm() {
        // Called from tearDown after both servers have stopped, and also from
        // ResourceServiceManagerTest's tearDown.
        VigoLoader.stopVigo();
        ShadowVigoOperations.reset();
        ShadowDrmManagerClient.reset();
    }

    /** Signs the user in through the sign-in stand-in and gives the registration's values. */
    public static ContentValues signIn(String user) throws Exception {
        AuthClient client = new AuthClient("np", 30000, 60000, null);
        // The password given here is the one put into the values below, so the registration sends
        // the same credentials the ticket was issued for.
        client.postAccountLogin(user, "secret", DEVICE_ID, "MU0001", null);
        // Parses the login's answer; getTicket below reads the parsed ticket.
        client.parseTicket();
        ContentValues values = new ContentValues();
        values.put("deviceId", DEVICE_ID);
        values.put("signinId", user);
        values.put("signinPasswd", "secret");
        values.put("ticket", client.getTicket().getPayload());
        // Flags the ticket as new, since the login just above issued it.
        values.put("isNewTicket", true);
        return values;
    }

    /** The steps as the listener hears of them, in order. */
    static final class Steps implements RegistrationProgressListener {
        /**
         * A synchronized list, so adds from the listener and the test's reads of done are
         * serialized.
         */
        final List<String> done = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onProgress(Process process, int index, int percentage) {
        }

        @Override
        public void onStepCompleted(Process process, int index, int numberOfOperations) {
            // Records the process enum's name, so tests can check steps by names such as
            // WARP_REGISTRATION.
            done.add(process.name());
        }
    }

    @Test
    public void registersAnUnpaidAccountWithTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Steps steps = new Steps();

        // as the sign-in screen does: a first registration on this storage is allowed
        SodaOperations.registerInternal(context, signIn("unpaid@example.com"), steps, true);

        OmniCustomer customer = (OmniCustomer) OmnifoneConfigurator.getClientConfig();
        assertNotNull(customer);
        // The customer URL begins with the host's music API base URL, which proves the
        // registration used that server.
        assertTrue(customer.customerUrl.startsWith(host.musicApi().baseUrl()));
        assertTrue(OmnifoneConfigurator.getRegistrationSuccess());
        assertNotNull(NpConfigurator.getAccountId());
        // no paid entitlement on the ticket: no subscription
        assertNull(NpConfigurator.getEntitlementId());
        assertNull(NpConfigurator.getSubscription());
        // The list itself is the assert message, so a failure shows which steps did complete.
        assertTrue(steps.done.toString(), steps.done.contains("WARP_REGISTRATION"));
        assertTrue(steps.done.toString(), steps.done.contains("UPDATE_LICENSE"));
        // Exactly one activation reached the Aac server during this registration.
        assertEquals(1, aac.activated().size());
    }

    @Test
    public void registrationFailsAsANetworkErrorWhenTheServerIsOut() throws Exception {
        // Sign-in happens before the music API server stops, so only the registration meets the
        // outage.
        ContentValues values = signIn("unpaid@example.com");
        host.musicApi().stop();
        try {
            SodaOperations.registerInternal(RuntimeEnvironment.getApplication(), values, null, true);
            // Reaching this line means the registration returned normally; the AssertionError is
            // not caught by the SodaNetworkRuntimeException handler, so the test fails.
            throw new AssertionError("registered without the server");
        } catch (SodaNetworkRuntimeException e) {
            // A failed registration must leave the success flag false.
            assertFalse(OmnifoneConfigurator.getRegistrationSuccess());
        }
    }

    @Test
    public void aPremiumAccountIsRegisteredWithTheDrmAgent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Called before signIn, so the ticket issued at login carries the paid entitlement.
        AuthClient.grantPremium("paid@example.com");

        SodaOperations.registerInternal(context, signIn("paid@example.com"), null, true);

        assertEquals(NpTicketUtils.Subscription.PREMIUM, NpConfigurator.getSubscription());
        // the subscription's licence, with the trusted time the registration set
        ContentValues licence = DrmClientHelper.getInstance(context)
                .getConstraints(NpConfigurator.getAccountId(), NpConfigurator.getEntitlementId());
        assertNotNull(licence);
        assertNotNull(DrmClientHelper.getDateFromExtendedMetadata(licence.getAsByteArray("extended_metadata"),
                DrmClientHelper.EXTENDED_METADATA_KEY_TRUSTED_CURRENT_TIME));
    }

    @Test
    public void anAnonymousUserGetsTheServiceConfigAndNoAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stamps the first boot now, which puts the test inside the 30-day window that the
        // activation check relies on.
        StartupOperation.stampFirstBoot(context);
        ContentValues values = new ContentValues();
        // Anonymous registration receives only the device id, with no ticket or credentials.
        values.put("deviceId", DEVICE_ID);

        SodaOperations.registerAnonymously(context, values, null);

        assertTrue(OmnifoneConfigurator.getClientConfig() instanceof OmniServiceConfig);
        assertTrue(OmnifoneConfigurator.getRegistrationSuccess());
        assertTrue(NpConfigurator.isAnonymousUser());
        assertNull(NpConfigurator.getAccountId());
        // within the first 30 days the codec is activated for the anonymous user too
        assertEquals(1, aac.activated().size());
    }

    @Test
    public void anAnonymousUserCannotRegisterOffline() throws Exception {
        // Prefetch mode false makes this test offline; setUp sets it back to true for the next
        // test.
        PrefetchManager.setPrefetchMode(false);
        ContentValues values = new ContentValues();
        values.put("deviceId", DEVICE_ID);
        try {
            SodaOperations.registerAnonymously(RuntimeEnvironment.getApplication(), values, null);
            throw new AssertionError("registered offline");
        } catch (SodaIllegalModeStateRuntimeException e) {
            // offline mode is for accounts only
        }
    }

    @Test
    public void contentQualityIsKeptAcrossCalls() {
        Context context = RuntimeEnvironment.getApplication();
        // A new application starts at NORMAL; the value set through the context is read back
        // through the same context.
        assertEquals(ContentQuality.NORMAL, SodaOperations.getContentQuality(context));
        SodaOperations.setContentQuality(context, ContentQuality.HIGH);
        assertEquals(ContentQuality.HIGH, SodaOperations.getContentQuality(context));
    }
}
