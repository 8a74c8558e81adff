package com.draratro.snei.mu.phone.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.playback.PlaybackManager;
import com.draratro.snei.mu.phone.util.PlayerPendingIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The player service as the player screen starts it, and its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerServiceTest {

    private DeviceHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        app = host.app();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * A player service started right after the last one ended keeps a playback manager of its own: the ended
     * service lets its own go on its thread, not the new one's.
     */
    @Test
    public void aServiceStartedAfterTheLastEndedKeepsAPlaybackManagerOfItsOwn() throws Exception {
        Intent player = new Intent(app, PlayerSettings.getInstance().getServiceClass());
        app.startService(player);
        host.pump();
        PlaybackManager first = PlayerService.getPlaybackManager();
        assertNotNull(first);
        // the ended service's thread is busy a while yet
        final CountDownLatch busy = new CountDownLatch(1);
        ((PlayerService) host.device().service(PlayerService.class.getName())).playerHandler.post(() -> {
            try {
                busy.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });

        app.stopService(player);
        host.pump();
        app.startService(player);
        host.pump();
        PlaybackManager second = PlayerService.getPlaybackManager();
        busy.countDown();
        for (int i = 0; i < 100 && first.getUiState() != 6; i++) {
            Thread.sleep(20);
        }

        assertEquals(6, first.getUiState());
        assertNotNull(second);
        assertNotSame(first, second);
    }

    /** The widget's play key with no player started, then the service's end: its worker thread ends with it. */
    @Test
    public void aServiceStartedByTheWidgetEndsItsWorkerThread() throws Exception {
        PlayerPendingIntents.getPlayPauseIntent(app).send();
        host.pump();
        Thread worker = ((PlayerService) host.device().service(PlayerService.class.getName())).playerHandler
                .getLooper().getThread();

        app.stopService(new Intent(app, PlayerSettings.getInstance().getServiceClass()));
        host.pump();
        worker.join(2000);

        assertFalse(worker.isAlive());
    }
}
