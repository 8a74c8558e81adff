package com.draratro.snei.mu.phone.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityAlbumTrackExternal2;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabSearchCommon;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.ModeChangeErrorHandlerActivity;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.activity.HomeScreenWidgets;
import com.draratro.snei.mu.phone.player.activity.MyLibraryPlayerActivity;
import com.draratro.snei.mu.phone.player.activity.PlayerChannelActivity;
import com.draratro.snei.mu.phone.player.appwidget.MusicAppWidgetProvider;
import com.draratro.snei.mu.phone.socialshare.SocialShareErrorActivity;
import com.draratro.snei.np.codes.AuthClient;

/**
 * Requests from outside, as they are sent (another app's intent API action, a share link a browser opens, the
 * handset player's related intent), resolved through the manifest's filters, from a signed-in premium start through
 * the start-up to their own screen with the item asked for; while offline, the app's message. The home screen
 * widget's cover (HomeScreenWidgets stands in for the home screen) goes through the start-up too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceInstrumentation.class, HomeScreenWidgets.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExternalRequestsTest {

    private static final String ALBUM = "b1000000000000000000000000000001"; // Harbour Lights
    private static final String TRACK = "d1000000000000000000000000000402"; // Midnight Ledger's second, Copper Kettle
    private static final String FIRST = "d1000000000000000000000000000602"; // Neon Orchard's second, Glass Circuit
    private static final String ARTIST = "a1000000000000000000000000000001"; // The Paper Lanterns
    private static final String USER = "listener@example.com";

    private DeviceHost host;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        // the device's player opens every stream: ten minutes long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A premium account signs in from the app's start (the data usage note not to be shown again). */
    private void signIn() {
        AuthClient.grantPremium(USER);
        host.launch();
        host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
        host.click("Don't show this again");
        host.click(host.app().getString(R.string.OK_BUTTON_TXT));
        host.click("Signin");
        host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), USER);
        host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
        host.click("Signin", () -> host.current() instanceof ActivityHome);
    }

    /** Another app's intent API request: the action and the three extras, no component. */
    private static Intent api(String action, String subType, String type, String data) {
        return new Intent("com.draratro.snei.mu.intent.action." + action)
                .putExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE", subType)
                .putExtra("com.draratro.snei.mu.intent.extra.TYPE", type)
                .putExtra("com.draratro.snei.mu.intent.extra.DATA", data);
    }

    /**
     * Sends the request from outside the app (a new task; the device resolves it through the manifest's filters) and
     * runs the device until this screen is in front showing these texts.
     */
    private void send(Intent request, Class<? extends Activity> screen, String... texts) {
        host.app().startActivity(request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        await(screen, texts);
    }

    /** Runs the device until this screen is in front showing these texts. */
    private void await(Class<? extends Activity> screen, String... texts) {
        // a playing player's progress ticks each second: each pump's clock is soon spent, its track info comes later
        long end = System.currentTimeMillis() + 30000;
        do {
            host.pump(() -> screen.isInstance(host.current()) && shows(texts));
        } while (!(screen.isInstance(host.current()) && shows(texts)) && System.currentTimeMillis() < end);
        assertEquals(host.describe(), screen, host.current().getClass());
        assertTrue(host.describe(), shows(texts));
    }

    private boolean shows(String... texts) {
        String shown = host.describe();
        for (String text : texts) {
            if (!shown.contains("\"" + text + "\"")) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void playOpensThePlayerAtATrackThenAtTheAlbumsStartThenAtATrackWhileItPlays() throws Exception {
        signIn();
        // a track with nothing playing: the player shows its place in its album
        send(api("PLAY", "track", "guid", FIRST), MyLibraryPlayerActivity.class, "Glass Circuit", "Neon Orchard",
                "2/4");
        send(api("PLAY", "album", "guid", ALBUM), MyLibraryPlayerActivity.class, "Harbour Lights", "1/4");
        // a track of another album while the album plays: the player plays that track
        send(api("PLAY", "track", "guid", TRACK), MyLibraryPlayerActivity.class, "Copper Kettle", "Midnight Ledger",
                "2/3");
    }

    @Test
    public void browseOpensTheAlbumAndTheArtist() throws Exception {
        signIn();
        send(api("BROWSE", "album", "guid", ALBUM), ActivityAlbumTrackExternal2.class, "Harbour Lights", "4 songs");
        send(api("BROWSE", "artist", "guid", ARTIST), ActivityTabRelatedBase.class, "Related to The Paper Lanterns");
        // the back key leaves the artist page: it was opened once
        host.current().onBackPressed();
        host.pump();
        assertFalse(host.describe(), host.current() instanceof ActivityTabRelatedBase);
    }

    @Test
    public void searchOpensTheSearchWithItsResults() throws Exception {
        signIn();
        send(api("SEARCH", "track", "plain", "Salt"), ActivityTabSearchCommon.class, "Results for \"Salt\"",
                "Salt and Rope");
    }

    @Test
    public void createChannelPlaysTheArtistsNewChannel() throws Exception {
        signIn();
        send(api("CREATE_CHANNEL", "artist", "guid", ARTIST), PlayerChannelActivity.class,
                "The Paper Lanterns Channel");
    }

    /** Requests that lack an extra (the item asked for, the search's sub type) end quietly, back at home. */
    @Test
    public void aRequestWithoutItsItemOrSubTypeEndsBackAtHome() throws Exception {
        signIn();
        for (Intent request : new Intent[] {api("BROWSE", "album", "guid", null), api("PLAY", "track", "guid", null),
                api("SEARCH", null, "plain", "Salt")}) {
            host.app().startActivity(request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump();
            assertEquals(host.describe(), ActivityHome.class, host.current().getClass());
        }
    }

    @Test
    public void homeOpensHomeWhileMusicPlays() throws Exception {
        signIn();
        send(api("PLAY", "album", "guid", ALBUM), MyLibraryPlayerActivity.class, "Harbour Lights");
        send(new Intent("com.draratro.snei.mu.intent.action.HOME"), ActivityHome.class);
    }

    /**
     * The home screen widget's cover after the app's process has ended with the player (the last track saved): the
     * widget, drawn anew, hands the last track's player to the start-up, which signs in again and resumes the track.
     */
    @Test
    public void theWidgetsCoverResumesTheLastTrackInTheNextProcess() throws Exception {
        signIn();
        send(api("PLAY", "album", "guid", ALBUM), MyLibraryPlayerActivity.class, "Harbour Lights", "1/4");
        // the app's process ends, the player with it; the widget's tap starts the next one
        host.stop();
        host = DeviceHost.start();
        AuthClient.grantPremium(USER);
        AppWidgetManager widgets = AppWidgetManager.getInstance(host.app());
        int widget = shadowOf(widgets).createWidget(MusicAppWidgetProvider.class, R.layout.appwidget_layout);
        host.pump();
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.appwidget_coverart).performClick();
        await(MyLibraryPlayerActivity.class, "Harbour Lights", "1/4");
    }

    /** A share link as a browser opens it (VIEW, BROWSABLE, the link's scheme). */
    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    @Test
    public void aSharedLinkOpensItsAlbum() throws Exception {
        signIn();
        send(link("munlimited://release/" + ALBUM + "?from=web"), ActivityAlbumTrackExternal2.class, "Harbour Lights",
                "4 songs");
    }

    @Test
    public void aBrokenLinkOpensTheShareErrorScreen() throws Exception {
        signIn();
        send(link("munlimited://nowhere/42"), SocialShareErrorActivity.class,
                host.app().getString(R.string.SOCIAL_SHARE_ERROR_TXT));
    }

    /** The handset player's track table (title, artist, album): the track it plays. */
    public static class HandsetTracks extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"title", "artist", "album"});
            cursor.addRow(new Object[] {"Salt and Rope", "The Paper Lanterns", "Harbour Lights"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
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

    @Test
    public void theHandsetsRelatedIntentOpensThePlayingTracksArtist() throws Exception {
        signIn();
        Robolectric.setupContentProvider(HandsetTracks.class, "media");
        Uri track = Uri.parse("content://media/external/audio/media/7");
        // the type the device resolves from the media provider
        send(new Intent("com.sonyericsson.media.infinite.ACTION_VIEW_INFINITE").setDataAndType(track, "audio/mpeg"),
                ActivityTabRelatedBase.class, "Related to The Paper Lanterns");
    }

    @Test
    public void whileOfflineARequestEndsInTheAppsMessage() throws Exception {
        BrowserPrefs.putInt(host.app(), "PREF_FILE_BROWSER", "KEY_OFFLINE_ONLINE_MODE", 1);
        send(api("PLAY", "album", "guid", ALBUM), ModeChangeErrorHandlerActivity.class,
                host.app().getString(R.string.FAILED_TO_INTENT_LAUNCH_DESC_TXT));
    }
}
