package com.draratro.snei.mu.phone.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.activity.MyLibraryPlayerActivity;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.util.service.PrefetchInternalNotificationService;
import com.draratro.snei.np.codes.AuthClient;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** My Library's songs and playlists: what the signed-in customer added on the server, changed through their menus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class MyLibraryScreensTest {

    private DeviceHost host;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
    }

    @After
    public void tearDown() {
        // the download queue and the engine are the process's: a later test would find them going
        PrefetchManager.stopQueue();
        host.stop();
        SodaOperationsTest.forgetEngineAndDrm();
    }

    /**
     * A search of My Library lists the customer's songs of an artist found; a song's menu is the library song menu,
     * whose second entry deletes the song from the library (after the confirmation).
     */
    @Test
    public void aLibrarySongFoundBySearchIsDeletedThroughItsMenu() throws Exception {
        AuthClient.grantPremium("listener@example.com");
        OmniCustomer customer = BrowserTests.signIn(host.musicApi());
        host.musicApi().grantPremium(customer.customerGuid);
        BrowserPrefs.putInt(host.app(), "PREF_FILE_BROWSER", "KEY_USER_TYPE", QriocityMusicApplication.premiumType);
        WarpQueryHelper server = new WarpQueryHelper(customer, "en");
        server.addTrackToLibrary(WarpQueryHelperTest.TRACK_2);

        // a search of My Library: an artist found opens the artist's songs (the intent its album screen builds)
        ArtistItem artist = new ArtistItem("The Paper Lanterns");
        artist.setGuid("a1000000000000000000000000000001");
        host.app().startActivity(new Intent(host.app(), ActivitySearchAllTracks.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DataObject", artist)
                .putExtra("SEARCH_KEY", "Paper Lanterns").putExtra("IS_MYLIB", true));
        host.pump();
        ActivitySearchAllTracks screen = (ActivitySearchAllTracks) host.current();
        ListAdapter rows = ((ListView) screen.findViewById(R.id.listView)).getAdapter();
        MediaItem song = null;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof MediaItem && "Salt and Rope".equals(((MediaItem) rows.getItem(i)).getName())) {
                song = (MediaItem) rows.getItem(i);
            }
        }
        assertNotNull(host.describe(), song);
        screen.onItemSelected(song);
        host.pump();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Delete song from My Library", menu.getAdapter().getItem(1).toString());
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        host.pump();
        host.click("OK");

        assertEquals(0, server.searchCustomerTracks(null, new ListQueryParams(0, 100)).size());
    }

    /** From the app's start, a premium account's playlist (My Library, Playlists): a tapped song plays. */
    @Test
    public void aTappedPlaylistSongPlays() throws Exception {
        signInWithAPlaylist();
        host.click("My Library", shows("Playlists"));
        host.click("Playlists", shows("Drive"));
        tap("Drive", shows("Salt and Rope"));
        tap("Salt and Rope", this::playing);
        assertPlaying("Salt and Rope", "2/2");
    }

    /**
     * From the app's start, a premium account's playlist (My Library, Playlists): its song screen binds the download
     * notification service; back to the playlists, the screen is gone and so is its binding (the Application's stays).
     */
    @Test
    public void aPlaylistsSongScreenLeftWithBackLetsGoOfItsServiceBinding() throws Exception {
        signInWithAPlaylist();
        host.click("My Library", shows("Playlists"));
        host.click("Playlists", shows("Drive"));
        String service = PrefetchInternalNotificationService.class.getName();
        int before = host.device().bindings(service);
        tap("Drive", shows("Salt and Rope"));
        ActivityGroupBase group = (ActivityGroupBase) ((ActivityTabBrowserBase) host.current()).getCurrentActivity();
        Activity songs = group.getCurrentActivity();
        assertEquals(ActivityMyLibraryPlayListTrack.class, songs.getClass());
        assertEquals(before + 1, host.device().bindings(service));

        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.pump(shows("Drive"));
        assertTrue(host.describe(), songs.isDestroyed());
        assertEquals(before, host.device().bindings(service));
    }

    /**
     * From the app's start: offline music activated in the settings, a playlist made available offline through its
     * menu, the menu's switch to offline mode; with the server gone, the offline playlist shows each song's title,
     * artist and length, and a tapped song plays its downloaded file.
     */
    @Test
    @Config(qualifiers = "h2000dp") // the settings' offline row shown
    public void aPlaylistMadeAvailableOfflinePlaysOffline() throws Exception {
        signInWithAPlaylist();
        // the device is on Wi-Fi (downloads are Wi-Fi only by default)
        ConnectivityManager network = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host.click("Settings", shows("Off"));
        tap("Off", shows("OK")); // the offline music row: its activation's OK
        host.click("OK", shows("On"));
        host.current().onBackPressed();
        host.pump(shows("My Library"));
        host.click("My Library", shows("Playlists"));
        host.click("Playlists", shows("Drive"));
        row("Drive").findViewById(R.id.addToMyLib).performClick();
        host.pump(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView_offline) != null);
        PlaylistScreensTest.touch((AlertDialog) ShadowDialog.getLatestDialog(), R.id.textView_offline);
        NotificationManager notices = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        host.pump(() -> shadowOf(notices).getAllNotifications().stream()
                .anyMatch(n -> "2 of 2 songs downloaded".equals(n.extras.getString(Notification.EXTRA_TEXT))));
        host.current().findViewById(R.id.item_offline_toggle).performClick();
        host.pump(() -> host.current() instanceof ActivityTabMyLibraryOffline);
        assertEquals(host.describe(), ActivityTabMyLibraryOffline.class, host.current().getClass());

        host.musicApi().stop();
        tap("Drive", shows("Salt and Rope"));
        String screen = host.describe();
        assertTrue(screen, screen.contains("\"Salt and Rope\"\n  \"The Paper Lanterns\"\n  \"03:07\""));
        tap("Salt and Rope", this::playing);
        assertPlaying("Salt and Rope", "2/2");
    }

    /**
     * From the app's start, on a mobile network (downloads are Wi-Fi only by default): a playlist's menu's make
     * available offline warns why nothing is downloaded; "Don't show this again", OK: the playlist is not queued, and
     * the next make available offline queues nothing either, with no warning; no song is downloaded.
     */
    @Test
    public void aPlaylistMadeAvailableOfflineOnAMobileNetworkWarnsOnce() throws Exception {
        signInWithAPlaylist();
        ConnectivityManager network = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        host.click("My Library", shows("Playlists"));
        host.click("Playlists", shows("Drive"));
        for (int time = 1; time <= 2; time++) {
            row("Drive").findViewById(R.id.addToMyLib).performClick();
            host.pump(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView_offline) != null);
            // the playlist is not offline, nor on its way
            assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox1)).isChecked());
            PlaylistScreensTest.touch((AlertDialog) ShadowDialog.getLatestDialog(), R.id.textView_offline);
            if (time == 1) {
                host.pump(shows("Don't show this again"));
                assertTrue(host.describe(), shows("Download via Wi-Fi only is on in the settings: songs are not "
                        + "downloaded over a mobile network. Connect to Wi-Fi to download them.").getAsBoolean());
                host.click("Don't show this again");
                host.click("OK", () -> !host.describe().contains("dialog:"));
            } else { // its please-wait came and went
                host.pump(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                        && !ShadowDialog.getLatestDialog().isShowing());
            }
            assertFalse(host.describe(), host.describe().contains("dialog:"));
        }
        NotificationManager notices = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notices).getAllNotifications().size()); // no download
    }

    /**
     * From the app's start, as a new user: the terms, the sign-in of a premium account, up to home; the account's
     * playlist "Drive" holds two songs.
     */
    private void signInWithAPlaylist() throws Exception {
        // the device's player opens every stream, 10 min long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        AuthClient.grantPremium("listener@example.com");
        host.launch();
        host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
        host.click(host.app().getString(R.string.OK_BUTTON_TXT));
        host.click("Signin");
        host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
        host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
        host.click("Signin", () -> host.current() instanceof ActivityHome);
        WarpQueryHelper server = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), "en");
        String guid = server.createPlaylist("Drive", "", false, null).playlist.playlistGuid;
        server.appendTracksToPlaylist(guid, Arrays.asList(WarpQueryHelperTest.TRACK_1, WarpQueryHelperTest.TRACK_2));
    }

    /** The row of a list on the screen in front that shows this text. */
    private View row(String text) {
        View view = shown(host.current().getWindow().getDecorView(), text);
        assertNotNull(text + " not shown:\n" + host.describe(), view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows this text, as the user does; then pumps until the awaited condition holds. */
    private void tap(String text, BooleanSupplier awaited) {
        View row = row(text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.pump(awaited);
    }

    private BooleanSupplier shows(String text) {
        return () -> host.describe().contains("\"" + text + "\"");
    }

    private boolean playing() {
        return host.current() instanceof MyLibraryPlayerActivity && PlayerService.getPlaybackManager() != null
                && PlayerService.getPlaybackManager().getUiState() == 4;
    }

    /** The library player is in front, showing these texts, and plays. */
    private void assertPlaying(String... texts) {
        String screen = host.describe();
        assertTrue(screen, playing());
        for (String text : texts) {
            assertTrue(screen, screen.contains("\"" + text + "\""));
        }
    }

    /**
     * A library album's song list and the library's song list: a song's menu is the library song menu, whose second
     * entry deletes that song from the library (after the confirmation), the others stay.
     */
    @Test
    public void librarySongsAreDeletedThroughTheirMenus() throws Exception {
        AuthClient.grantPremium("listener@example.com");
        OmniCustomer customer = BrowserTests.signIn(host.musicApi());
        host.musicApi().grantPremium(customer.customerGuid);
        BrowserPrefs.putInt(host.app(), "PREF_FILE_BROWSER", "KEY_USER_TYPE", QriocityMusicApplication.premiumType);
        WarpQueryHelper server = new WarpQueryHelper(customer, "en");
        server.addTrackToLibrary(WarpQueryHelperTest.TRACK_1);
        server.addTrackToLibrary(WarpQueryHelperTest.TRACK_2);

        // the album list opens the album's songs with the album as its data object
        ReleaseItem album = new ReleaseItem("Harbour Lights");
        album.setGuid(WarpQueryHelperTest.RELEASE_GUID);
        album.setTrackCount("4");
        deleteThroughMenu(new Intent(host.app(), ActivityMyLibraryAlbumTrack.class).putExtra("DataObject", album),
                "Salt and Rope");
        OmniCustomerTrackList left = server.searchCustomerTracks(null, new ListQueryParams(0, 100));
        assertEquals(1, left.size());
        assertEquals(WarpQueryHelperTest.TRACK_1, ((OmniCustomerTrack) left.get(0)).trackGuid);

        // the song tab's group starts the library's song list with no extras of its own
        deleteThroughMenu(new Intent(host.app(), ActivityMyLibraryTrack.class), "Harbour Lights");
        assertEquals(0, server.searchCustomerTracks(null, new ListQueryParams(0, 100)).size());
    }

    /** Opens the screen, then deletes the song of that name through its menu's second entry and the confirmation. */
    private void deleteThroughMenu(Intent intent, String name) {
        host.app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        ActivityMyLibraryBase screen = (ActivityMyLibraryBase) host.current();
        ListAdapter rows = ((ListView) screen.findViewById(R.id.listView)).getAdapter();
        MediaItem song = null;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof TrackItem && name.equals(((MediaItem) rows.getItem(i)).getName())) {
                song = (MediaItem) rows.getItem(i);
            }
        }
        assertNotNull(host.describe(), song);
        screen.onItemSelected(song);
        host.pump();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Delete song from My Library", menu.getAdapter().getItem(1).toString());
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        host.pump();
        host.click("OK");
    }

    /** A library song's menu adds it to a playlist: with none yet, the name dialog makes one holding the song. */
    @Test
    public void aLibrarySongGoesIntoANewPlaylistThroughItsMenu() throws Exception {
        AuthClient.grantPremium("listener@example.com");
        OmniCustomer customer = BrowserTests.signIn(host.musicApi());
        host.musicApi().grantPremium(customer.customerGuid);
        BrowserPrefs.putInt(host.app(), "PREF_FILE_BROWSER", "KEY_USER_TYPE", QriocityMusicApplication.premiumType);
        WarpQueryHelper server = new WarpQueryHelper(customer, "en");
        server.addTrackToLibrary(WarpQueryHelperTest.TRACK_2);

        host.app().startActivity(new Intent(host.app(), ActivityMyLibraryTrack.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        ActivityMyLibraryTrack screen = (ActivityMyLibraryTrack) host.current();
        ListAdapter rows = ((ListView) screen.findViewById(R.id.listView)).getAdapter();
        MediaItem song = null;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof TrackItem) {
                song = (MediaItem) rows.getItem(i);
            }
        }
        screen.onItemSelected(song);
        host.pump();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        host.pump();
        // no playlist yet: the name dialog, with a name proposed
        host.type("Playlist 1", "Road Trip");
        host.click("OK");

        OmniCustomerPlaylistList playlists = server.searchCustomerPlaylists(null, new ListQueryParams(0, 10));
        assertEquals(1, playlists.size());
        OmniCustomerPlaylist playlist = (OmniCustomerPlaylist) playlists.get(0);
        assertEquals("Road Trip", playlist.playlist.playlistName);
        OmniPlaylistTrackList tracks = server.getCustomerPlaylistTracks(playlist.playlistGuid,
                new ListQueryParams(0, 10), true);
        assertEquals(1, tracks.size());
        assertEquals(WarpQueryHelperTest.TRACK_2, ((OmniPlaylistTrack) tracks.get(0)).trackGuid);
    }
}
