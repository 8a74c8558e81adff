/*
 * Runs the album-track browse path end to end: a TrackSearchByGuidQuery goes into a BrowseSession
 * whose listener is the ALBUM_TRACK adapter, execute runs it, and the Screen handed to the session
 * records each result so that waitFor can block until the expected count has arrived. All tests in
 * the class share one MusicApiServer, and each test signs in again before it runs. The tests cover
 * a full load, a partial page followed by a rerun of the same session with the explicit-lyrics
 * flag set, and an error result for an album the server rejects.
 */
package com.draratro.snei.mu.phone.browser.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.BrowserTests.Screen;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchByGuidQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterFactory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.adapter2.BrowserFactory;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.musicapi.MusicApiServer;

/**
 * A list query (actionparam) answered by the soda content provider against the music API replacement server, loaded
 * through BrowseSession into the adapter AdapterFactory makes for the list's BrowseType.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class BrowseSessionTest {

    private static MusicApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MusicApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Sign-in is repeated before each test, so every test's queries run as a signed-in
        // customer against the shared server.
        BrowserTests.signIn(server);
    }

    /**
     * Builds the session the way the album screen uses it: results go to screen, and the listener
     * is the adapter AdapterFactory makes for ALBUM_TRACK; the tests later read that adapter back
     * through getListener.
     */
    private BrowseSession albumTracks(Screen screen) {
        BrowseSession session = BrowserFactory.getInstance().createBrowseSession(screen);
        session.setListener(AdapterFactory.getInstance().createAdapter(RuntimeEnvironment.getApplication(), null,
                BrowseType.ALBUM_TRACK));
        return session;
    }

    /**
     * Returns null when the adapter holds no item at that position, so reading an unloaded slot
     * gives null instead of throwing.
     */
    private static String name(AdapterBrowserBase adapter, int position) {
        TrackItem item = (TrackItem) adapter.getItem(position);
        return item == null ? null : item.getName();
    }

    /** An album's track list as its screen loads it: the query through the session into the album track adapter. */
    @Test
    public void loadsAnAlbumsTracksIntoItsAdapter() throws Exception {
        Screen screen = new Screen();
        BrowseSession session = albumTracks(screen);
        TrackSearchByGuidQuery query = new TrackSearchByGuidQuery(false, WarpQueryHelperTest.RELEASE_GUID);
        // Start 0 with room for 100 rows, more than the album has, so one execute loads every
        // track.
        query.setRange(0, 100);
        session.setActionParam(query);
        session.execute();
        // execute returns before the rows arrive; waitFor(1) blocks until the screen has recorded
        // its first result, and the assertions below read screen.last, so they must come after it.
        screen.waitFor(1);

        AdapterBrowserBase adapter = (AdapterBrowserBase) session.getListener();
        assertEquals(ResultStatus.SUCCESS, screen.last.status);
        // Four rows, which is the album's full track count.
        assertEquals(4, adapter.getCount());
        assertEquals(Arrays.asList("Harbour Lights", "Salt and Rope", "Low Tide Anthem", "Paper Boats"),
                Arrays.asList(name(adapter, 0), name(adapter, 1), name(adapter, 2), name(adapter, 3)));
        // Ties position 0 to TRACK_1, so the rows keep the server's order and not only their
        // names.
        assertEquals(WarpQueryHelperTest.TRACK_1, ((TrackItem) adapter.getItem(0)).getGuid());
        // Only the third row carries the note "true", and it is the same track that the
        // explicit-lyrics filter in the next test removes.
        assertEquals("true", ((TrackItem) adapter.getItem(2)).getNote());
    }

    /**
     * A page lands at its own positions of the list (the count is the whole album's); the explicit-lyrics setting
     * filters on the server and the count follows.
     */
    @Test
    public void aPageLandsAtItsPositionsAndTheExplicitFilterDropsRows() throws Exception {
        Screen screen = new Screen();
        BrowseSession session = albumTracks(screen);
        AdapterBrowserBase adapter = (AdapterBrowserBase) session.getListener();
        TrackSearchByGuidQuery query = new TrackSearchByGuidQuery(false, WarpQueryHelperTest.RELEASE_GUID);
        // Start 1, count 2: only positions 1 and 2 are requested, yet the adapter is sized to the
        // whole album's four rows.
        query.setRange(1, 2);
        session.setActionParam(query);
        session.execute();
        screen.waitFor(1);

        assertEquals(4, adapter.getCount());
        // Positions outside the page stay null instead of the page being shifted down to position
        // 0.
        assertEquals(null, adapter.getItem(0));
        assertEquals(Arrays.asList("Salt and Rope", "Low Tide Anthem"), Arrays.asList(name(adapter, 1), name(adapter, 2)));
        assertEquals(null, adapter.getItem(3));

        try {
            // The same query object and session are reused; the changed flag and range take effect
            // at the next execute.
            query.setExcludeExplicitLyrics(true);
            query.setRange(0, 10);
            session.execute();
            // waitFor(2) because the screen counts results across both executes, so the second
            // result is the one from this rerun.
            screen.waitFor(2);
        } finally {
            query.setExcludeExplicitLyrics(false);
        }
        // With explicit tracks excluded the server returns three rows and the count follows: Low
        // Tide Anthem is gone and Paper Boats moves up from position 3 to position 2.
        assertEquals(3, adapter.getCount());
        assertEquals(Arrays.asList("Harbour Lights", "Salt and Rope", "Paper Boats"),
                Arrays.asList(name(adapter, 0), name(adapter, 1), name(adapter, 2)));
    }

    /** The server's refusal comes back as an error result (the screens show it through its runnable); no rows. */
    @Test
    public void anUnknownAlbumEndsInAnErrorResult() throws Exception {
        Screen screen = new Screen();
        BrowseSession session = albumTracks(screen);
        // A guid the server has no album for.
        TrackSearchByGuidQuery query = new TrackSearchByGuidQuery(false, "b1000000000000000000000000009999");
        query.setRange(0, 10);
        session.setActionParam(query);
        session.execute();
        screen.waitFor(1);

        // The failure arrives as a result with ERROR status and the server exception attached;
        // execute itself did not throw.
        assertEquals(ResultStatus.ERROR, screen.last.status);
        assertTrue(screen.last.error instanceof SodaServerRuntimeException);
        // The adapter received no rows.
        assertEquals(0, session.getListener().getCount());
    }
}
