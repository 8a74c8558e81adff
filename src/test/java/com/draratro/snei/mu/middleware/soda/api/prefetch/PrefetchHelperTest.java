/*
 * Drives offline downloads end to end: setUp starts the device host and the auth server and points
 * configuration at it, each test registers an account through connect, and the helper then binds
 * the prefetch service. Listener callbacks are the only way results come back: container errors
 * and completions are stored in heard as strings, and onStoreEmptied calls are counted. The test
 * thread waits with await, which pumps the host between checks so queued work can run, then
 * asserts on what was recorded and in what order.
 */
package com.draratro.snei.mu.middleware.soda.api.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchService;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.server.aac.AacServer;

/**
 * Offline downloads through PrefetchHelper → PrefetchService → its queue and tasks, for accounts
 * registered against the replacement servers: the entitlement and device checks stay in force.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
public class PrefetchHelperTest {

    /**
     * Started in setUp and stopped in tearDown after the auth server; await pumps it so queued
     * main-thread work runs while a test waits.
     */
    private DeviceHost host;
    private AacServer aac;
    /**
     * Set only by connect; it stays null if connect throws before getInstance, which tearDown
     * checks.
     */
    private PrefetchHelper helper;
    /**
     * Filled by the prefetch listener with "error <code>" and "prefetched <key>" entries in
     * arrival order; tests compare it whole, so any error entry makes an equality check fail.
     */
    private final List<String> heard = new CopyOnWriteArrayList<String>();
    /** The service's network notices heard (they come as onStoreEmptied). */
    private int networkNotices;

    /**
     * Order matters: the servers are started and the configuration is set before any test body
     * calls connect.
     */
    @Before
    public void setUp() throws Exception {
        // the device's wall clock is right (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        host = DeviceHost.start();
        aac = AacServer.start();
        // Points the auth configuration at the server just started, before any test signs in, so
        // the sign-in in connect is answered by it.
        Configurator.set("Aac", "AAC_BASE_URL", aac.url());
        // Prefetch mode is on for every test; offlinePlayEndsWhenTheGracePeriodRunsOut is the only
        // test that turns it off.
        PrefetchManager.setPrefetchMode(true);
    }

    @After
    public void tearDown() {
        // the queue is the service's for the whole process: left running, the next test finds it so
        PrefetchManager.stopQueue();
        // Nothing to unbind when connect never got as far as obtaining the helper.
        if (helper != null) {
            helper.unbindService();
        }
        aac.stop();
        host.stop();
        SodaOperationsTest.forgetEngineAndDrm();
    }

    /**
     * Polls the condition every 20 ms for up to 20 s, pumping the host between checks; on timeout
     * the message carries heard, so an unexpected error code shows in the failure.
     */
    private void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out; heard " + heard, System.currentTimeMillis() < end);
            host.pump();
            Thread.sleep(20);
        }
    }

    /**
     * A single method, so tests can pass lambdas such as () -> heard.size() == 2.
     */
    interface Condition {
        boolean holds();
    }

    /** Registers the account, then binds the prefetch service as the screens do. */
    private void connect(String user) throws Exception {
        // Must run before any helper call in a test: it registers the account, obtains the helper
        // and blocks until the service is bound.
        Context context = RuntimeEnvironment.getApplication();
        SodaOperations.registerInternal(context, SodaOperationsTest.signIn(user), null, true);
        helper = PrefetchHelper.getInstance(context);
        // A one-element array, because the anonymous listener can only change the contents of an
        // effectively final variable.
        final boolean[] connected = new boolean[1];
        // Listeners are added before bindService, so the connected callback cannot arrive before
        // anything listens for it.
        helper.addConnectionListener(new PrefetchHelper.ServiceConnectionListener() {
            @Override
            public void onServiceConnected() {
                connected[0] = true;
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
        helper.addPrefetchListener(new PrefetchHelper.PrefetchServiceListener() {
            public void onActivationStatusChanged(PrefetchUtil.DeviceActivationStatus status) {
            }

            public void onContainerError(PrefetchItemContainer container, PrefetchErrorCode errorCode) {
                // Errors are recorded too, so an await on a non-empty heard also ends when a
                // container fails instead of running into the timeout.
                heard.add("error " + errorCode);
            }

            public void onContainerMessage(PrefetchItemContainer container, String message) {
            }

            public void onContainerPrefetched(PrefetchItemContainer container) {
            }

            public void onContainerRemoved(PrefetchItemContainer container) {
                // the service's container complete (its start comes as onContainerPrefetched)
                heard.add("prefetched " + container.containerKey);
            }

            public void onContainerRemoveMessage(PrefetchItemContainer container, String message) {
            }

            public void onQueueStarted() {
            }

            public void onQueueStopped() {
            }

            public void onStoreEmptied() {
                // Counted rather than listed; aWifiChangeIsToldOnceAfterTheServiceIsStartedAgain
                // checks that this number is exactly one.
                networkNotices++;
            }
        });
        helper.bindService();
        // Blocks here so every test starts with the service connected before its first helper
        // call.
        await(() -> connected[0]);
    }

    /** A playlist of the customer's with the given tracks, made on the server. */
    private static String playlist(String... tracks) throws Exception {
        // Creates a new playlist on the server on each call, adds the given tracks in order and
        // returns its guid, which tests use as the container key.
        WarpQueryHelper warp = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), null);
        String guid = warp.createPlaylist("Road", "", false, null).playlistGuid;
        warp.addTracksToPlaylist(guid, Arrays.asList(tracks));
        return guid;
    }

    /**
     * addContainer must throw at once with NO_RIGHT_ERROR for an account without premium; no queue
     * is ever started here.
     */
    @Test
    public void anUnpaidAccountIsRefusedDownloads() throws Exception {
        connect("unpaid@example.com");
        try {
            helper.addContainer(new PrefetchItemContainer(TaskType.PREFETCH, ContainerType.PLAYLIST,
                    playlist(WarpQueryHelperTest.TRACK_1)));
            fail("an unpaid account may not download");
        } catch (SodaPrefetchServiceRuntimeException e) {
            assertEquals(PrefetchErrorCode.NO_RIGHT_ERROR, e.errorCode);
        }
    }

    @Test
    public void aPremiumAccountDownloadsAPlaylistOnAnActivatedDevice() throws Exception {
        AuthClient.grantPremium("paid@example.com");
        connect("paid@example.com");
        String guid = playlist(WarpQueryHelperTest.TRACK_1, WarpQueryHelperTest.TRACK_2);
        PrefetchItemContainer container = new PrefetchItemContainer(TaskType.PREFETCH, ContainerType.PLAYLIST, guid);

        // not before the device is activated for offline play
        try {
            // The order is fixed: adding before activation fails, the first activation returns
            // true, a second one fails, and only after that is the container accepted.
            helper.addContainer(container);
            fail("the device is not activated");
        } catch (SodaPrefetchServiceRuntimeException e) {
            assertEquals(PrefetchErrorCode.DEVICE_NOT_ACTIVATED_ERROR, e.errorCode);
        }
        assertTrue(helper.activateDevice());
        try {
            helper.activateDevice();
            fail("activated twice");
        } catch (SodaPrefetchServiceRuntimeException e) {
            assertEquals(PrefetchErrorCode.DEVICE_ALREADY_ACTIVATED_ERROR, e.errorCode);
        }

        helper.addContainer(container);
        helper.startQueue();
        // Waits for the first entry only; if that entry were an error, the comparison below fails
        // and shows it.
        await(() -> !heard.isEmpty());

        assertEquals(Arrays.asList("prefetched " + guid), heard);
        // Non-empty files at the tracks' URIs show that both tracks were actually stored, not just
        // reported as done.
        assertTrue(new File(VigoOperations.getTrackURI(WarpQueryHelperTest.TRACK_1)).length() > 0);
        assertTrue(new File(VigoOperations.getTrackURI(WarpQueryHelperTest.TRACK_2)).length() > 0);
    }

    /**
     * At the next start the queue brings a downloaded playlist in step with the server: a track taken out of it
     * leaves the device, one put in is downloaded, the one kept stays.
     */
    @Test
    public void aDownloadedPlaylistFollowsTheServerAtTheNextStart() throws Exception {
        AuthClient.grantPremium("paid@example.com");
        connect("paid@example.com");
        String guid = playlist(WarpQueryHelperTest.TRACK_1, WarpQueryHelperTest.TRACK_2);
        helper.activateDevice();
        helper.addContainer(new PrefetchItemContainer(TaskType.PREFETCH, ContainerType.PLAYLIST, guid));
        helper.startQueue();
        // The two-track playlist is downloaded once, as in the previous test, before the server
        // playlist changes.
        await(() -> heard.size() == 1);

        WarpQueryHelper warp = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), null);
        // After these two calls the server playlist holds TRACK_1 and TRACK_3, which is what the
        // final cached checks expect.
        warp.removeTracksFromPlaylist(guid, 1, 2);
        warp.addTracksToPlaylist(guid, Arrays.asList(WarpQueryHelperTest.TRACK_3));
        // the queue stops with the app; the next start's prefetch step for a signed-in customer
        PrefetchManager.stopQueue();
        // Stop, start-up step, then start the queue again, in that order; the await below expects
        // exactly one more completion.
        PrefetchService.startUpAndUpdateQueue(RuntimeEnvironment.getApplication());
        helper.startQueue();
        await(() -> heard.size() == 2);

        // Both completions carry the same key, so the update runs under the playlist's guid rather
        // than a new container.
        assertEquals(Arrays.asList("prefetched " + guid, "prefetched " + guid), heard);
        assertTrue(cached(WarpQueryHelperTest.TRACK_1));
        // TRACK_2 counts as gone whether its file is empty, missing, or its lookup throws.
        assertFalse(cached(WarpQueryHelperTest.TRACK_2));
        assertTrue(cached(WarpQueryHelperTest.TRACK_3));
    }

    /** A screen binding the helper again starts the running service again: a Wi-Fi change is still told once. */
    @Test
    public void aWifiChangeIsToldOnceAfterTheServiceIsStartedAgain() throws Exception {
        connect("unpaid@example.com");
        // A second bindService on the already connected helper, pumped so any restart of the
        // service finishes before the broadcast is sent.
        helper.bindService();
        host.pump();

        // The Wi-Fi state broadcast goes through the application and is pumped, so receivers run
        // before the count is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
        host.pump();

        // A count of two fails here, and so does none.
        assertEquals(1, networkNotices);
    }

    /**
     * A missing file has length 0, and an exception from the URI lookup is also treated as not
     * cached, so this never throws.
     */
    private static boolean cached(String track) {
        try {
            return new File(VigoOperations.getTrackURI(track)).length() > 0;
        } catch (VigoException e) {
            return false;
        }
    }

    @Test
    public void offlinePlayEndsWhenTheGracePeriodRunsOut() throws Exception {
        AuthClient.grantPremium("paid@example.com");
        connect("paid@example.com");
        // While online, a premium account that has just connected reports 30 remaining days.
        assertEquals(30, helper.getOfflineRemainingDays());

        // Leaves prefetch mode, so the next remaining-days query is judged offline against the
        // advanced clock.
        helper.setPrefetchMode(false);
        // two hours offline: past the session rights the server gave at the last connection
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        try {
            // After the clock moves, the query throws CONNECTION_GRACE_EXPIRED instead of
            // returning a smaller day count, so the 30 days reported above do not keep offline
            // play going.
            helper.getOfflineRemainingDays();
            fail("the grace period is over");
        } catch (SodaPrefetchServiceRuntimeException e) {
            assertEquals(PrefetchErrorCode.CONNECTION_GRACE_EXPIRED, e.errorCode);
        }
    }
}
