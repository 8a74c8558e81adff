/*
 * Robolectric tests of the application's download notifications. Before each test prefetch mode is
 * turned on; download then signs a premium account in through the middleware, pumps until the
 * prefetch helper's service connects, creates a playlist holding the given tracks, and queues it
 * for download. It then pumps until the first status-bar notification no longer shows the
 * downloading icon, or until 20 real seconds pass. One test checks the finished notice. The other
 * registers nearly full storage and checks that the next screen opened becomes the error screen
 * with the storage warning. Teardown stops the prefetch queue and the host, then calls
 * SodaOperationsTest.forgetEngineAndDrm.
 */
package com.draratro.snei.mu.phone.util.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The Application's download-notification service follows the library downloads: a playlist downloaded for offline
 * play shows its progress in the status bar and ends on a finished notice: all of its items downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class DownloadNotificationTest {

    private DeviceHost host;

    @Before
    public void setUp() throws Exception {
        // the device's wall clock is right (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The host starts after the clock is set, so it sees the current wall time.
        host = DeviceHost.start();
        // Prefetch mode is switched on before any test queues a download.
        PrefetchManager.setPrefetchMode(true);
    }

    @After
    public void tearDown() {
        // This stops the queue that download starts.
        PrefetchManager.stopQueue();
        host.stop();
        SodaOperationsTest.forgetEngineAndDrm();
    }

    /** A premium account's playlist of these tracks, downloaded for offline play; gives its notifications at the end. */
    private List<Notification> download(String... tracks) throws Exception {
        QriocityMusicApplication app = (QriocityMusicApplication) host.app();
        AuthClient.grantPremium("paid@example.com");
        // registerInternal signs in the account that was just granted premium.
        SodaOperations.registerInternal(app, SodaOperationsTest.signIn("paid@example.com"), null, true);
        PrefetchHelper helper = app.getPrefetchHelper();
        // The loop runs at most 50 pumps and ends as soon as the helper exists and reports its
        // service connected.
        for (int i = 0; i < 50 && (helper == null || !helper.isServiceConnected()); i++) {
            host.pump();
            helper = app.getPrefetchHelper();
        }
        // The playlist is made on the service side; its guid is used both to add the tracks and to
        // name the prefetch container.
        WarpQueryHelper warp = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), null);
        String guid = warp.createPlaylist("Road", "", false, null).playlistGuid;
        warp.addTracksToPlaylist(guid, Arrays.asList(tracks));
        helper.activateDevice();

        // The container asks for the whole playlist to be prefetched, so each of its tracks is
        // queued.
        helper.addContainer(new PrefetchItemContainer(TaskType.PREFETCH, ContainerType.PLAYLIST, guid));
        helper.startQueue();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The deadline uses System.currentTimeMillis, which is real time rather than Robolectric's
        // looper clock. At the deadline the list is returned as it stands, even if it still shows
        // progress.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (shown.isEmpty() || shown.get(0).icon == com.draratro.snei.mu.phone.R.drawable.status_bar_downloading_ico);) {
            host.pump();
            shown = shadowOf(manager).getAllNotifications();
        }
        return shown;
    }

    @Test
    public void aPlaylistDownloadEndsOnAFinishedNotice() throws Exception {
        List<Notification> shown = download(WarpQueryHelperTest.TRACK_1, WarpQueryHelperTest.TRACK_2);

        // Only one notification is left, so the progress notice did not remain beside the finished
        // one.
        assertEquals(1, shown.size());
        Notification finished = shown.get(0);
        // (the playlist's name comes from the customer's library on the device, which this test leaves unsynced)
        assertEquals(com.draratro.snei.mu.phone.R.drawable.status_bar_download_finish_ico, finished.icon);
        // both of the playlist's tracks downloaded
        assertEquals("2 of 2 songs downloaded", finished.extras.getString(Notification.EXTRA_TEXT));
        // FLAG_AUTO_CANCEL makes a tap on the notice dismiss it.
        assertTrue((finished.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    /** A device with little room left (250 MB): once a track is in, the next screen warns that storage is nearly full. */
    @Test
    public void aNearlyFullDeviceIsWarnedAfterADownload() throws Exception {
        // ShadowStatFs counts 4096-byte blocks: 250 × 256 = 64,000 free and available blocks ×
        // 4096 = 262,144,000 bytes (250 MiB), out of 1,048,576 blocks (4 GiB) in total.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024 * 1024, 250 * 256, 250 * 256);
        download(WarpQueryHelperTest.TRACK_1);

        // Like the restart intents elsewhere, a start from the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        host.app().startActivity(new Intent(host.app(), SolsMusicBaseActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        // After the pump, the screen just started is no longer current; the error screen has
        // replaced it.
        assertEquals(HandleErrorActivity.class, host.current().getClass());
        assertTrue(host.describe(), host.describe().contains(
                host.app().getString(com.draratro.snei.mu.phone.R.string.MEMORY_REDUCTION_INFO_TXT)));
    }
}
