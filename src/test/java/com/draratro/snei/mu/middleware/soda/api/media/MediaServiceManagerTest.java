package com.draratro.snei.mu.middleware.soda.api.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.DrmRegistration;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.aac.AacServer;

/**
 * Playback control through the app's own chain (MediaServiceManager → MediaService →
 * PlayerControllerImpl → PlayerWrapper → the one-track player stand-in on Android's MediaPlayer)
 * for an account registered against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
public class MediaServiceManagerTest {

    private DeviceHost host;
    private AacServer aac;
    /** What the MediaPlayer was given to play. */
    private PlayerController player;
    private final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();

    @Before
    public void setUp() throws Exception {
        // the device's wall clock is right (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        host = DeviceHost.start();
        aac = AacServer.start();
        Configurator.set("Aac", "AAC_BASE_URL", aac.url());
        PrefetchManager.setPrefetchMode(true);
        // Robolectric's MediaPlayer decodes nothing: every source holds 30 s of sound
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                played.add(source);
                return new ShadowMediaPlayer.MediaInfo(30000, 0);
            }
        });
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.release();
        }
        aac.stop();
        host.stop();
        SodaOperationsTest.forgetEngineAndDrm();
    }

    /** Pumps the main thread until the condition holds (the player works on threads of its own). */
    private void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.pump();
            Thread.sleep(20);
        }
    }

    /** The URI a data source holds (Robolectric's DataSource keeps it to itself). */
    private static String uri(DataSource source) throws ReflectiveOperationException {
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        return (String) field.get(source);
    }

    interface Condition {
        boolean holds();
    }

    /** Connects to the player service, plays the track and gives what was prepared (null on an error). */
    private TrackInfo prepare(Context context, String trackId, final List<PlayerController.ResultCode> errors)
            throws InterruptedException {
        final boolean[] connected = new boolean[1];
        player = MediaServiceManager.connect(context, new MediaServiceManager.OnConnectedListener() {
            @Override
            public void onConnected(boolean ok) {
                connected[0] = ok;
            }
        });
        await(() -> connected[0]);

        final List<TrackInfo> prepared = new CopyOnWriteArrayList<TrackInfo>();
        player.setOnPreparedListener((p, track) -> prepared.add(track));
        player.setOnErrorListener((p, code) -> errors.add(code));

        TrackInfo track = new TrackInfo();
        track.trackId = trackId;
        track.playedFrom = TrackInfo.PlayedFromType.ALBUM;
        player.setTrack(track);
        player.prepare();
        await(() -> !prepared.isEmpty() || !errors.isEmpty());
        return prepared.isEmpty() ? null : prepared.get(0);
    }

    @Test
    public void anUnpaidAccountPlaysTheTracksPreview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SodaOperations.registerInternal(context, SodaOperationsTest.signIn("listener@example.com"), null, true);

        List<PlayerController.ResultCode> errors = new CopyOnWriteArrayList<PlayerController.ResultCode>();
        TrackInfo prepared = prepare(context, WarpQueryHelperTest.TRACK_1, errors);

        assertNotNull("errors " + errors, prepared);
        assertEquals(TrackInfo.StreamType.PREVIEW, prepared.streamType);
        assertEquals(1, played.size());
        // the track's preview from the server (each request of it gets a trace id of its own)
        String preview = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), null)
                .getAudioPreviewUri(WarpQueryHelperTest.TRACK_1, false);
        assertTrue(preview, preview.startsWith(host.musicApi().baseUrl() + "/preview/"));
        String source = uri(played.get(0));
        assertEquals(preview.substring(0, preview.indexOf("traceid=")), source.substring(0, source.indexOf("traceid=")));
        player.start();
        await(() -> player.getDuration() == 30000);
    }

    @Test
    public void aPremiumAccountPlaysTheWholeTrack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthClient.grantPremium("paid@example.com");
        SodaOperations.registerInternal(context, SodaOperationsTest.signIn("paid@example.com"), null, true);

        List<PlayerController.ResultCode> errors = new CopyOnWriteArrayList<PlayerController.ResultCode>();
        TrackInfo prepared = prepare(context, WarpQueryHelperTest.TRACK_1, errors);

        assertNotNull("errors " + errors, prepared);
        assertEquals(TrackInfo.StreamType.ORIGINAL, prepared.streamType);
        assertFalse(uri(played.get(0)), uri(played.get(0)).contains("/preview/"));
    }

    /**
     * The user skips a track whose stream is still being prepared: the player's reset ends that
     * prepare, so a subscription renewal (which first waits for the prepares under way) goes on.
     */
    @Test
    public void aTrackSkippedMidPrepareHoldsNoRenewalBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SodaOperations.registerInternal(context, SodaOperationsTest.signIn("listener@example.com"), null, true);
        // a stream that never gets ready
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(30000, -1);
        });
        final boolean[] connected = new boolean[1];
        player = MediaServiceManager.connect(context, ok -> connected[0] = ok);
        await(() -> connected[0]);
        TrackInfo track = new TrackInfo();
        track.trackId = WarpQueryHelperTest.TRACK_1;
        track.playedFrom = TrackInfo.PlayedFromType.ALBUM;
        player.setTrack(track);
        player.prepare();
        await(() -> !played.isEmpty());

        track.trackId = WarpQueryHelperTest.TRACK_2;
        player.setTrack(track);

        Thread renewal = new Thread(DrmRegistration.Connection::waitCachedContentPreparationDone, "renewal");
        renewal.setDaemon(true);
        renewal.start();
        renewal.join(5000);
        assertFalse("the renewal waits for the skipped track's prepare", renewal.isAlive());
    }

    /**
     * The binding reaches a component other than the player service, so no service is kept, and
     * that binding is then lost: the controller stays without a service instead of failing.
     */
    @Test
    public void aBindingToAnotherComponentIsLostQuietly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final Boolean[] connected = new Boolean[1];
        player = MediaServiceManager.connect(context, ok -> connected[0] = ok);
        MediaServiceManager.PlayerControllerClientImpl client = (MediaServiceManager.PlayerControllerClientImpl) player;
        MediaServiceManager.PlayerControllerClientImpl.ServiceConnectionImpl connection =
                new MediaServiceManager.PlayerControllerClientImpl.ServiceConnectionImpl(client);
        ComponentName other = new ComponentName(context.getPackageName(), "com.example.OtherService");

        connection.onServiceConnected(other, new Binder());
        assertEquals(Boolean.FALSE, connected[0]);
        connection.onServiceDisconnected(other);
        assertNull(client.service);
        assertNull(player.getCurrentTrack());
    }
}
