/*
 * Runs playlist action items through an ActionHandler queue against one MusicApiServer that the
 * whole class shares, started in startServer and stopped in stopServer. Each test gets a new
 * customer, the content provider registered under its authority for album track lookups, and a
 * started queue whose listener records the error codes of PLAYLIST items. run adds one item and
 * waits for its code. After each test the main looper is idled, so the prefetch binding that the
 * playlist process starts can complete.
 */
package com.draratro.snei.mu.middleware.soda.impl.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistAddActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistCreateActionItem;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.provider.SodaContentProviderAsync;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import java.util.EnumSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.musicapi.MusicApiServer;

/**
 * Queued playlist actions carried out by PlaylistActionProcess against the music API replacement
 * server; an album's tracks are read through the content provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
public class PlaylistActionQueueTest {

    /**
     * Static because the server outlives individual tests; each test is kept apart by the new
     * customer made in setUp.
     */
    private static MusicApiServer server;
    private OmniCustomer customer;
    private ActionQueue queue;
    /**
     * JUnit creates a new instance for each test method, so codes from one test never reach
     * another test's queue.
     */
    private final LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<Integer>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = MusicApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The playlist process's binding of the prefetch service completes, as on a device. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        customer = WarpQueryHelperTest.register(server, "actions-" + System.nanoTime());
        OmnifoneConfigurator.setClientConfig(customer);
        PrefetchManager.setPrefetchMode(true);
        // Registers the content provider under the authority the album lookup goes through; adding
        // an album reads its tracks there.
        Robolectric.setupContentProvider(SodaContentProviderAsync.class,
                "com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider");
        queue = ActionHandler.createQueue(RuntimeEnvironment.getApplication());
        queue.addProgressListener(new ActionQueue.OnProgressListener() {
            @Override
            public EnumSet<ActionItem.ActionType> filterAction() {
                return EnumSet.of(ActionItem.ActionType.PLAYLIST);
            }

            @Override
            public void onActionProcessed(ActionItem item, int errorCode, int remainingCount) {
                results.add(errorCode);
            }
        });
        queue.start();
    }

    /**
     * Adds the item to the already started queue and returns its error code, failing the test if
     * none arrives within 20 seconds.
     */
    private int run(ActionItem item) throws InterruptedException {
        queue.add(item);
        Integer code = results.poll(20, TimeUnit.SECONDS);
        // The item goes into the message, so a timeout says which step had no result.
        assertNotNull("no result for " + item, code);
        return code;
    }

    @Test
    public void createsAPlaylistAndAddsAnAlbumToIt() throws Exception {
        PlaylistCreateActionItem create = new PlaylistCreateActionItem("Road");
        assertEquals(ActionQueue.ERROR_NONE, run(create));
        // The create process stores the new playlist's guid on the item itself, and the add step
        // below needs that guid.
        String guid = create.getGuid();
        assertNotNull(guid);

        PlaylistAddActionItem add = new PlaylistAddActionItem(guid);
        add.addAlbum(WarpQueryHelperTest.RELEASE_GUID);
        assertEquals(ActionQueue.ERROR_NONE, run(add));

        OmniPlaylistTrackList tracks = new WarpQueryHelper(customer, "en")
                .getCustomerPlaylistTracks(guid, new ListQueryParams(0, 10), true);
        // All four of the album's tracks were added, with TRACK_1 first.
        assertEquals(4, tracks.size());
        assertEquals(WarpQueryHelperTest.TRACK_1, tracks.get(0).trackGuid);
    }

    @Test
    public void anEditOfAnUnknownPlaylistFailsAsAServerError() throws Exception {
        // A guid that none of this customer's playlists has.
        PlaylistAddActionItem add = new PlaylistAddActionItem("f1000000000000000000000000009999");
        add.addTrack(WarpQueryHelperTest.TRACK_1);
        int code = run(add);
        // The hex form of the actual code goes into the message, so a failure shows which error
        // was returned.
        assertTrue("code " + Integer.toHexString(code), code == ActionQueue.ERROR_SERVER);
    }
}
