package com.draratro.snei.mu.phone.somc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.provider.SodaContentProviderAsync;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.startup.StartupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.musicapi.MusicApiServer;

/**
 * The handset's "related" intent: the track the system player plays (a row of its content provider, named by the
 * URI extra IntentLaunchActivity hands on) is looked up in the app's catalogue, and the app's related-artist screen
 * opens for it. The Application is the plain one (the activity needs none of the app's own).
 */
@RunWith(RobolectricTestRunner.class)
public class MUExtensionActivityTest {

    private static final String MEDIA = "media.player.test";
    private static final String ARTIST = "The Paper Lanterns";
    private static final String ARTIST_GUID = "a1000000000000000000000000000001";
    private static final String ALBUM_GUID = "b1000000000000000000000000000001";

    /** The system player's track table (title, artist, album), one row a test gives it. */
    public static class PlayerTracks extends ContentProvider {
        static String[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"title", "artist", "album"});
            if (row != null) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MusicApiServer server;

    @Before
    public void setUp() throws Exception {
        server = MusicApiServer.start();
        OmnifoneConfigurator.setClientConfig(WarpQueryHelperTest.register(server, "somc-" + System.nanoTime()));
        PrefetchManager.setPrefetchMode(true);
        Robolectric.setupContentProvider(SodaContentProviderAsync.class,
                "com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider");
        Robolectric.setupContentProvider(PlayerTracks.class, MEDIA);
    }

    @After
    public void tearDown() {
        PlayerTracks.row = null;
        server.stop();
    }

    /** Starts the activity for the system player's track (title, artist, album) and returns it. */
    private static Activity relatedFor(String title, String artist, String album) {
        PlayerTracks.row = new String[] {title, artist, album};
        Intent intent = new Intent().putExtra("com.draratro.snei.mu.intent.extra.URI",
                "content://" + MEDIA + "/audio/media/7");
        return Robolectric.buildActivity(MUExtensionActivity.class, intent).create().get();
    }

    /** A title the catalogue lacks falls back to the album, then to the artist's releases. */
    @Test
    public void fallsBackFromTheTitleToTheAlbumAndToTheArtist() {
        Intent byAlbum = shadowOf(relatedFor("A Demo Take", ARTIST, "Harbour Lights")).getNextStartedActivity();
        assertEquals(ARTIST_GUID, byAlbum.getStringExtra("ARTIST_GUID"));
        assertEquals(ALBUM_GUID, byAlbum.getStringExtra("ALBUM_GUID"));

        Intent byArtist = shadowOf(relatedFor("A Demo Take", ARTIST, "Bootleg Tapes")).getNextStartedActivity();
        assertEquals(ActivityTabRelatedBase.class.getName(), byArtist.getComponent().getClassName());
        assertEquals(ARTIST_GUID, byArtist.getStringExtra("ARTIST_GUID"));
        assertEquals(ARTIST, byArtist.getStringExtra("ARTIST_NAME"));
    }

    /**
     * What can't be looked up ends with the failure toast: an artist the catalogue lacks (the app goes back to its
     * start), a track without artist, and no track at all; none opens the related screen.
     */
    @Test
    public void aTrackThatCantBeLookedUpShowsTheFailureAndOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();

        Activity unknown = relatedFor("Nowhere", "Nobody Known", "Nothing");
        assertEquals(StartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(unknown.isFinishing());

        ShadowToast.reset();
        Activity noArtist = relatedFor("Salt and Rope", null, "Harbour Lights");
        assertNull(shadowOf(noArtist).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(noArtist.isFinishing());

        ShadowToast.reset();
        PlayerTracks.row = null;
        Activity noTrack = Robolectric.buildActivity(MUExtensionActivity.class, new Intent()).create().get();
        assertNull(shadowOf(noTrack).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(noTrack.isFinishing());
    }

    @Test
    public void offlineItFinishesWithoutLookingUp() {
        BrowserPrefs.putInt(RuntimeEnvironment.getApplication(), "PREF_FILE_BROWSER", "KEY_OFFLINE_ONLINE_MODE", 1);

        Activity activity = relatedFor("Salt and Rope", ARTIST, "Harbour Lights");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(activity.isFinishing());
    }
}
