package com.draratro.snei.mu.phone.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ContentKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.np.codes.AuthClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The players' menus and keys for the playing track as a premium listener uses them: add it to a playlist (library
 * player), dislike it, see the history (and the list refreshed past the tracks it holds), share it, add it to My
 * Library (channel player); and the settings' choice of high-quality streaming reaching the stream the player plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = {DeviceInstrumentation.class, HomeScreenWidgets.class}, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerMenusTest {

    private static final int PLAYING = 4;

    private DeviceHost host;
    private Application app;
    private OmniCustomer customer;
    private WarpQueryHelper server;
    /** How long the device's player takes to get a stream ready (fake time). */
    private int preparing;
    /** The last stream the device's player was given. */
    private volatile DataSource stream;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        app = host.app();
        NpConfigurator.setEntitlementId(null);
        customer = BrowserTests.signIn(host.musicApi());
        server = new WarpQueryHelper(customer, "en");
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            stream = source;
            return new ShadowMediaPlayer.MediaInfo(600000, preparing);
        });
        // a premium listener: the sign-in's entitlement, the server's, and what the app's sign-in stores for it
        AuthClient.grantPremium("listener@example.com");
        ((QriocityMusicApplication) app).getLicenseManager().checkLicense("listener@example.com", "secret");
        host.musicApi().grantPremium(customer.customerGuid);
        BrowserPrefs.putInt(app, "PREF_FILE_BROWSER", "KEY_USER_TYPE", QriocityMusicApplication.premiumType);
    }

    @After
    public void tearDown() {
        host.stop();
        Configurator.delete(NpConfigurator.getGroupName(), NpConfigurator.KEY_ENTITLEMENT_ID);
    }

    /** Opens the player as the browser does for the album's second track, and waits for it to play. */
    private void playAlbum() throws InterruptedException {
        app.startActivity(new Intent(app, PlayerInterfaceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("LAUNCH_PLAYER_FROM_TRACK_LIST", true).putExtra("COLLECTION_NAME", "Harbour Lights")
                .putExtra("GUID", "b1000000000000000000000000000001").putExtra("COLLECTION_TYPE", 2)
                .putExtra("START_INDEX", 1).putExtra("CLOUD_FLAG", true)
                .putExtra("TRACK_GUID", "d1000000000000000000000000000102"));
        open();
        assertEquals(host.describe(), MyLibraryPlayerActivity.class, host.current().getClass());
        until("Salt and Rope", "2/4");
        awaitPlaying();
    }

    /** Opens the channel player as the channel tab does, and waits for the channel's first track to play. */
    private void playChannel() throws InterruptedException {
        app.startActivity(new Intent(app, PlayerInterfaceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("GUID", "c4000000000000000000000000000004").putExtra("COLLECTION_NAME", "Jazz Radio")
                .putExtra("TRACKCOUNT", "3").putExtra("COLLECTION_TYPE", 1));
        open();
        assertEquals(host.describe(), PlayerChannelActivity.class, host.current().getClass());
        until("Ledger Blues");
        awaitPlaying();
    }

    /** Opens the player screen the app started, its first stream getting ready meanwhile (see PlayerScreensTest). */
    private void open() {
        preparing = 30000;
        host.pump();
        preparing = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
    }

    private void awaitPlaying() throws InterruptedException {
        await(() -> PlayerService.getPlaybackManager().getUiState() == PLAYING);
        assertEquals(PLAYING, PlayerService.getPlaybackManager().getUiState());
    }

    /** Runs the main thread until the screen shows these texts (the service plays on threads of its own). */
    private void until(String... texts) throws InterruptedException {
        await(() -> showsAll(host.describe(), texts));
        assertTrue(host.describe(), showsAll(host.describe(), texts));
    }

    /** Runs the main thread until this holds, 20 s at most (the player's progress ticks keep it from going quiet). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean showsAll(String screen, String... texts) {
        for (String text : texts) {
            if (!screen.contains("\"" + text + "\"")) {
                return false;
            }
        }
        return true;
    }

    /** The title the list's row at this position shows (null while the row is not on screen). */
    private static String rowTitle(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row == null ? null : ((TextView) row.findViewById(R.id.playlistTrackTitle)).getText().toString();
    }

    private void tap(int id) {
        host.current().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item of the latest list dialog that reads this text. */
    private static void choose(String item) {
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int position = 0;
        while (!item.equals(menu.getAdapter().getItem(position).toString())) {
            position++;
        }
        menu.performItemClick(menu.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The library player's add key offers to add the playing song to a playlist; with none yet, the name dialog
     * asks for one: the server then holds the new playlist with the song.
     */
    @Test
    public void thePlayingSongGoesIntoANewPlaylistFromTheAddMenu() throws Exception {
        playAlbum();

        tap(R.id.zbutton_add_mylibrary);
        choose(app.getString(R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT));
        // no playlist yet: the name dialog, with a name proposed
        host.pump(() -> host.describe().contains("\"Playlist 1\""));
        host.type("Playlist 1", "Night drive", () -> true);
        host.click(app.getString(R.string.OK_BUTTON_TXT), () -> true);

        await(() -> playlistTracks() == 1);
        OmniCustomerPlaylist playlist = (OmniCustomerPlaylist) server.searchCustomerPlaylists(null,
                new ListQueryParams(0, 10)).get(0);
        assertEquals("Night drive", playlist.playlist.playlistName);
        OmniPlaylistTrackList tracks = server.getCustomerPlaylistTracks(playlist.playlistGuid,
                new ListQueryParams(0, 10), true);
        assertEquals("d1000000000000000000000000000102", ((OmniPlaylistTrack) tracks.get(0)).trackGuid);
    }

    /** The tracks of the customer's first playlist on the server (0 while there is none). */
    private int playlistTracks() {
        try {
            OmniCustomerPlaylistList playlists = server.searchCustomerPlaylists(null, new ListQueryParams(0, 10));
            return playlists.isEmpty() ? 0 : server.getCustomerPlaylistTracks(
                    ((OmniCustomerPlaylist) playlists.get(0)).playlistGuid,
                    new ListQueryParams(0, 10), true).size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The dislike key's first-time notice, then its OK, sends the dislike (the app's message) and skips to the
     * channel's next track; the history key then lists both tracks played.
     */
    @Test
    public void aDislikedChannelTrackIsSkippedAndTheHistoryListsIt() throws Exception {
        playChannel();

        tap(R.id.zbutton_dislike);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until("Copper Kettle");
        awaitPlaying();
        assertTrue(host.describe(), host.describe().contains(
                "toast: " + app.getString(R.string.FB_PLAYBACK_DISLIKE_SUCCESS_TXT)));

        tap(R.id.actionbar_shortcut_player);
        until(app.getString(R.string.HISTORY_LIST_TITLE_TXT), "Ledger Blues", "Copper Kettle");
    }

    /**
     * A listener whose channel history is full (the hundred plays the app keeps, from earlier listening) opens the
     * channel player's history list: those plays stand above the playing track with their titles, the oldest at the
     * top. Opened again, the list takes the player's own pages (no history page among them); gone to its top row
     * before the history page is fetched again, it draws that row from no page, and the row lies a hundred tracks
     * behind the last one, before the window the list's cache fetches: the app says the list will be refreshed, its
     * OK clears the list, and the list is back with the next track.
     */
    @Test
    public void theHistoryListsTopRowRefreshesTheList() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 100; i++) {
            WarpQueryHelper.MeteringParams play = new WarpQueryHelper.MeteringParams();
            play.trackGuid = i == 0 ? "d1000000000000000000000000000102"
                    : i % 2 == 0 ? "d1000000000000000000000000000401" : "d1000000000000000000000000000402";
            play.playedFromType = "CHANNEL";
            play.startDate = new java.util.Date(now - (100 - i) * 600000L);
            server.sendMetering(play);
        }
        playChannel();
        // the track plays: its time moves on (a refresh while its stream is still getting ready holds it paused)
        for (long end = System.currentTimeMillis() + 20000; !host.describe().matches("(?s).*\"00:0[1-9]\".*")
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        tap(R.id.actionbar_shortcut_player);
        ListView list = ((PlayerActivity) host.current()).playerView.getListView();
        until("Copper Kettle");
        assertEquals(101, list.getAdapter().getCount());
        // the last play, just above the playing track, shows its title too (the list's rows are drawn before its
        // cache has the history page, which they have it fetch)
        await(() -> "Copper Kettle".equals(rowTitle(list, 99)));
        assertEquals("Copper Kettle", rowTitle(list, 99));
        list.setSelection(0);
        until("Salt and Rope");

        tap(R.id.actionbar_shortcut_player);
        // opened again and at its top row before it is drawn (its bottom rows would fetch the history page first)
        host.current().findViewById(R.id.actionbar_shortcut_player).performClick();
        list.setSelection(0);
        until(app.getString(R.string.REFRESH_NOTE_DESC_TXT));
        // the refresh may end and the list come back at once: its count is taken when the OK clears it
        List<Integer> counts = new ArrayList<Integer>();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                counts.add(list.getAdapter().getCount());
            }
        });
        host.click(app.getString(R.string.OK_BUTTON_TXT), () -> true);
        assertTrue(counts.toString(), counts.contains(1));
        tap(R.id.zbutton_next);
        until("Copper Kettle");
        assertEquals(101, list.getAdapter().getCount());
        awaitPlaying();
    }

    /** The channel player's add key offers to add the playing song to My Library: the server's library holds it. */
    @Test
    public void theChannelsAddMenuPutsThePlayingSongInMyLibrary() throws Exception {
        playChannel();

        tap(R.id.zbutton_add_mylibrary);
        choose(app.getString(R.string.OPTIONS_MENU_SONG_TO_MYLIB_TXT));
        OmniCustomerTrackList library = server.searchCustomerTracks(null, new ListQueryParams(0, 10));
        for (long end = System.currentTimeMillis() + 20000; library.isEmpty() && System.currentTimeMillis() < end;
                library = server.searchCustomerTracks(null, new ListQueryParams(0, 10))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, library.size());
        assertEquals("d1000000000000000000000000000401", library.get(0).track.trackGuid);
    }

    /** The channel player's share key offers the playing song's link to the apps that share. */
    @Test
    public void theChannelsShareKeyOffersThePlayingSongsLink() throws Exception {
        playChannel();

        tap(R.id.zbutton_share);
        host.pump(() -> !host.outside().isEmpty());
        Intent chooser = host.outside().get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.SHARE_SONG_TXT), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Ledger Blues", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.endsWith("/d1000000000000000000000000000401/"));
    }

    /**
     * High-quality streaming turned on in the settings (its notice's OK) reaches playback: the player asks the
     * server for the high-quality stream.
     */
    @Test
    public void theSettingsHighQualityChoiceReachesTheStream() throws Exception {
        // the premium ticket's entitlement, as the app's registration stores it (BrowserTests.signIn registers
        // without it: the player would play previews, whatever the quality)
        NpConfigurator.setEntitlementId("P000GB");
        app.startActivity(com.draratro.snei.mu.phone.util.ScreenIntentHelper.settingsIntent(app)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        ListView list = ((PreferenceActivity) host.current()).getListView();
        int position = 0;
        while (!app.getString(R.string.HQ_STREAMING_SETTING).equals(
                ((Preference) list.getAdapter().getItem(position)).getKey())) {
            position++;
        }
        list.performItemClick(null, position, position);
        host.pump();
        host.click(app.getString(R.string.OK_BUTTON_TXT));

        playAlbum();
        // the stream the server hands out for the track in high quality
        assertEquals(DataSource.toDataSource(server.getTrackDownloadDescriptor("d1000000000000000000000000000102",
                ContentKind.HIGH_Q).contentUrl), stream);
    }
}
