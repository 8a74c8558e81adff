package com.draratro.snei.mu.middleware.soda.impl.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.vigo.jni.VigoRows;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.musicapi.MusicApiServer;

/**
 * The content provider answering the UI's queries (selection "k = 'v' AND ...") through its
 * processes, against the music API replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SodaContentProviderAsyncTest {

    private static final String AUTHORITY = "com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider";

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
        OmnifoneConfigurator.setClientConfig(WarpQueryHelperTest.register(server, "provider-" + System.nanoTime()));
        PrefetchManager.setPrefetchMode(true);
        Robolectric.setupContentProvider(SodaContentProviderAsync.class, AUTHORITY);
    }

    /** Queries as the UI does and waits for the cursor's one change notice. */
    private static Cursor query(String path, String[] projection, String selection, String... selectionArgs)
            throws Exception {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + AUTHORITY + "/" + path), projection, selection, selectionArgs, null);
        final CountDownLatch done = new CountDownLatch(1);
        cursor.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return cursor;
    }

    @Test
    public void answersAPageOfAnAlbumsTracks() throws Exception {
        Cursor c = query("albums/tracks", new String[] {"_id", "trackGuid", "trackName", "count"},
                "releaseGuid = '" + WarpQueryHelperTest.RELEASE_GUID + "' AND startIndex=1 AND endIndex = 3");

        assertEquals(2, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals(WarpQueryHelperTest.TRACK_2, c.getString(1));
        assertEquals(4, c.getLong(3));
        assertEquals(Cursor.FIELD_TYPE_STRING, c.getType(2));
        c.close();
    }

    /** The same page asked with its values as selection arguments, each for its own placeholder. */
    @Test
    public void answersAPageOfAnAlbumsTracksAskedWithSelectionArgs() throws Exception {
        Cursor c = query("albums/tracks", new String[] {"_id", "trackGuid"},
                "releaseGuid = ? AND startIndex = ? AND endIndex = ?", WarpQueryHelperTest.RELEASE_GUID, "1", "3");

        assertEquals(2, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals(WarpQueryHelperTest.TRACK_2, c.getString(1));
        c.close();
    }

    /** A page of an album's tracks read from the first row until after the last, as a list reads it. */
    @Test
    public void readsAPageOfAnAlbumsTracksToItsEnd() throws Exception {
        Cursor c = query("albums/tracks", new String[] {"_id", "trackGuid"},
                "releaseGuid = '" + WarpQueryHelperTest.RELEASE_GUID + "' AND startIndex=0 AND endIndex = 3");

        int rows = 0;
        for (c.moveToFirst(); !c.isAfterLast() && rows < 10; c.moveToNext()) {
            rows++;
        }
        assertEquals(3, rows);
        c.close();
    }

    /** The customer's playlists, as the engine keeps them, read from the first to after the last. */
    @Test
    public void listsTheCustomersPlaylistsToTheirEnd() throws Exception {
        WarpQueryHelper warp = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), null);
        warp.createPlaylist("Road", "", false, null);
        warp.createPlaylist("Home", "", false, null);
        try {
            Cursor c = query("playlists", new String[] {"playlistGuid"}, "startIndex=0 AND endIndex=10");

            // read as a list is read: from the first row on until after the last (ten rounds at most)
            int rows = 0;
            for (c.moveToFirst(); !c.isAfterLast() && rows < 10; c.moveToNext()) {
                rows++;
            }
            assertEquals(2, rows);
            c.close();
        } finally {
            VigoRows.clear();
        }
    }

    /** A fresh cursor of the provider (an album page, the customer's playlists) read with moveToNext alone visits each row. */
    @Test
    public void readsEachRowOfAFreshCursorWithMoveToNext() throws Exception {
        WarpQueryHelper warp = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), null);
        warp.createPlaylist("Road", "", false, null);
        try {
            Cursor tracks = query("albums/tracks", new String[] {"_id", "trackGuid"},
                    "releaseGuid = '" + WarpQueryHelperTest.RELEASE_GUID + "' AND startIndex=1 AND endIndex = 3");
            assertTrue(tracks.isBeforeFirst());
            assertTrue(tracks.moveToNext());
            assertEquals(WarpQueryHelperTest.TRACK_2, tracks.getString(1));
            tracks.close();

            Cursor playlists = query("playlists", new String[] {"playlistGuid"}, "startIndex=0 AND endIndex=10");
            int rows = 0;
            while (playlists.moveToNext() && rows < 10) {
                rows++;
            }
            assertEquals(1, rows);
            playlists.close();
        } finally {
            VigoRows.clear();
        }
    }

    /** An artist's story, its texts joined into one, reads the same each time it is read (its type, then its text). */
    @Test
    public void readsAStorysTextTheSameEachTime() throws Exception {
        Cursor c = query("artists/story", new String[] {"storyName", "text"},
                "biographyStoryGuid='5a000000000000000000000000000001'");

        assertTrue(c.moveToFirst());
        assertEquals(Cursor.FIELD_TYPE_STRING, c.getType(1));
        String text = c.getString(1);
        assertTrue(text, text.startsWith("The Paper Lanterns started out") && text.endsWith("\n's Iron Hill."));
        assertEquals(9, text.split("\n").length);
        assertEquals(text, c.getString(1));
        c.close();
    }

    @Test
    public void answersSearchResults() throws Exception {
        Cursor c = query("searchresults/tracks", new String[] {"_id", "trackGuid"},
                "search='harbour' AND startIndex=0 AND endIndex=10");

        assertTrue(c.getCount() > 0);
        c.close();
    }
}
