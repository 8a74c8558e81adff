package com.draratro.snei.mu.phone.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabMyLibrary;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.appwidget.MusicAppWidgetProvider;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.startup.ResumeActivity;
import com.draratro.snei.np.codes.AuthClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
 * The players as the browser opens them: the library player for an album's track (the intent of
 * ActivityBrowserBase.launchPlayer), the channel player for a channel (ActivityChannel's), both through the router,
 * playing the catalogue's tracks through the playback service and the middleware's player; the player's other
 * controls (notification, widget, headset, audio focus) and the free tier's counter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = {DeviceInstrumentation.class, HomeScreenWidgets.class}, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerScreensTest {

    private DeviceHost host;
    private Application app;
    private OmniCustomer customer;
    /** How long the device's player takes to get a stream ready (fake time). */
    private int preparing;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        app = host.app();
        // no entitlement left from another account's sign-in in this process: the account signs in unpaid
        NpConfigurator.setEntitlementId(null);
        customer = BrowserTests.signIn(host.musicApi());
        // the device's player opens every stream: ten minutes long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, preparing));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the player as the browser does for the album's second track, and waits for it to play. */
    private void playAlbum() throws InterruptedException {
        playAlbum(1, "Salt and Rope");
    }

    /** Opens the player for the album's track at this index (of four), and waits for it to play. */
    private void playAlbum(int index, String title) throws InterruptedException {
        app.startActivity(new Intent(app, PlayerInterfaceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("LAUNCH_PLAYER_FROM_TRACK_LIST", true).putExtra("COLLECTION_NAME", "Harbour Lights")
                .putExtra("GUID", "b1000000000000000000000000000001").putExtra("COLLECTION_TYPE", 2)
                .putExtra("START_INDEX", index).putExtra("CLOUD_FLAG", true)
                .putExtra("TRACK_GUID", "d100000000000000000000000000010" + (index + 1)));
        open();
        assertEquals(host.describe(), MyLibraryPlayerActivity.class, host.current().getClass());
        until(title, (index + 1) + "/4");
        awaitState(PLAYING);
    }

    /**
     * Opens the player screen the app started, with its first stream getting ready meanwhile: a playing player's
     * progress ticks each second, so the host's pump would not find the main thread quiet.
     */
    private void open() {
        preparing = 30000;
        host.pump();
        preparing = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
    }

    private static final int PLAYING = 4;
    private static final int PAUSED = 5;

    /** Runs the main thread until the playback manager is in this state (4 playing, 5 paused). */
    private void awaitState(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (PlayerService.getPlaybackManager().getUiState() != state && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(state, PlayerService.getPlaybackManager().getUiState());
    }

    /** Runs the main thread until the screen shows these texts (the service plays on threads of its own). */
    private String until(String... texts) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        String screen;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            screen = host.describe();
        } while (!showsAll(screen, texts) && System.currentTimeMillis() < end);
        assertTrue(screen, showsAll(screen, texts));
        return screen;
    }

    private static boolean showsAll(String screen, String... texts) {
        for (String text : texts) {
            if (!screen.contains("\"" + text + "\"")) {
                return false;
            }
        }
        return true;
    }

    /** The headset's key goes down and up: the system's ordered media button broadcasts, one after the other. */
    private void pressHeadsetKey(int key) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                    new KeyEvent(action, key)), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void tap(int id) {
        host.current().findViewById(id).performClick();
    }

    /**
     * The album plays from the tapped track (the second of four); next plays the third; previous (before a second of
     * it has played) goes back to the second.
     */
    @Test
    public void anAlbumPlaysFromTheTappedTrackAndStepsWithNextAndPrevious() throws Exception {
        host.musicApi().grantPremium(customer.customerGuid);
        playAlbum();

        tap(R.id.zbutton_next);
        until("Low Tide Anthem", "3/4");
        awaitState(PLAYING);
        tap(R.id.zbutton_previous);
        until("Salt and Rope", "2/4");
        awaitState(PLAYING);
    }

    /**
     * From the app's start (a premium account), Home's New Releases: an album's track plays; back twice, another
     * album's track: the player plays that track, shown with its place in its album, and the device's player is
     * given its stream.
     */
    @Test
    public void aSecondAlbumsTrackPlaysFromItsScreen() throws Exception {
        List<DataSource> streams = new CopyOnWriteArrayList<DataSource>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            streams.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, preparing);
        });
        AuthClient.grantPremium("listener@example.com");
        host.launch();
        host.click(app.getString(R.string.ACCEPT_BUTTON_TXT));
        host.click(app.getString(R.string.OK_BUTTON_TXT));
        // the account signed in before (setUp) is signed in again: its ticket now says premium
        host.click(app.getString(R.string.OK_BUTTON_TXT), () -> host.current() instanceof ActivityHome);

        playFromNewReleases("Harbour Lights", "Salt and Rope", "2/4");
        // back to the album, back to home (the player plays on: each pump ends once the screen is there)
        pressBack(() -> !(host.current() instanceof MyLibraryPlayerActivity));
        pressBack(() -> cover("Signal Fires") != null);
        streams.clear();
        playFromNewReleases("Signal Fires", "Signal Fires (Acoustic)", "2/2");
        awaitState(PLAYING);
        // the stream's address ends with the track's id
        Field address = DataSource.class.getDeclaredField("dataSource");
        address.setAccessible(true);
        String played = (String) address.get(streams.get(streams.size() - 1));
        assertTrue(played, played.endsWith("/d1000000000000000000000000000202"));
    }

    /** Home's New Releases: the album's cover, then its track's row; the player shows the track at this place. */
    private void playFromNewReleases(String album, String track, String place) throws InterruptedException {
        pump(() -> cover(album) != null);
        cover(album).performClick();
        pump(() -> host.describe().contains("\"" + track + "\""));
        ListView list = (ListView) host.current().findViewById(R.id.listView);
        int row = 0;
        while (find(list.getChildAt(row), v -> v instanceof TextView
                && track.contentEquals(((TextView) v).getText())) == null) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        open();
        until(track, place);
    }

    /** The album's cover in Home's New Releases, or null. */
    private View cover(String album) {
        View panel = host.current().findViewById(R.id.new_release);
        return panel == null ? null : find(panel, v -> v.getId() == R.id.artwork && v.getTag() instanceof ReleaseItem
                && album.equals(((ReleaseItem) v.getTag()).getName()));
    }

    /** The device's back key, down and up, on the screen in front; runs the device until this holds. */
    private void pressBack(BooleanSupplier awaited) {
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pump(awaited);
    }

    /** Runs the device until this holds (a playing player's ticks spend each pump's clock), 30 s at most. */
    private void pump(BooleanSupplier awaited) {
        for (long end = System.currentTimeMillis() + 30000; !awaited.getAsBoolean()
                && System.currentTimeMillis() < end;) {
            host.pump(awaited);
        }
        assertTrue(host.describe(), awaited.getAsBoolean());
    }

    /** The first view under this one that matches. */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * My Library, Playlists, a playlist: its song plays; back on the playlist, the playlist's menu deletes it, after
     * the confirmation; the player stops playing the deleted playlist.
     */
    @Test
    public void deletingThePlayingPlaylistStopsThePlayer() throws Exception {
        playPlaylist();
        pressBack(() -> row("Salt and Rope") != null);
        ListView list = (ListView) row("Salt and Rope").getParent();
        Activity playlist = (Activity) list.getContext();
        list.getChildAt(0).findViewById(R.id.addToMyLib).performClick();
        deleteThroughTheMenu();
        assertNotEquals(PLAYING, PlayerService.getPlaybackManager().getUiState());
        // the deleted playlist's screen closes
        pump(() -> playlist.isFinishing() || playlist.isDestroyed());
    }

    /**
     * The same from Home: a playlist's song plays; Home, Recently Updated Playlists: the playlist's menu deletes it,
     * after the confirmation; the player stops playing the deleted playlist.
     */
    @Test
    public void deletingThePlayingPlaylistFromHomeStopsThePlayer() throws Exception {
        playPlaylist();
        pressBack(() -> row("Salt and Rope") != null);
        host.click("Home");
        pump(() -> host.current() instanceof ActivityHome && shown(host.current().getWindow().getDecorView(),
                "Drive") != null);
        View item = shown(host.current().getWindow().getDecorView(), "Drive");
        while (item.findViewById(R.id.spinner_layout) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.spinner_layout).performClick();
        deleteThroughTheMenu();
        assertNotEquals(PLAYING, PlayerService.getPlaybackManager().getUiState());
        // Home's panel leaves the deleted playlist out
        pump(() -> shown(host.current().getWindow().getDecorView(), "Drive") == null);
    }

    /** The app's start and a paid sign-in; My Library, Playlists, a playlist of two songs: its second plays. */
    private void playPlaylist() throws Exception {
        AuthClient.grantPremium("listener@example.com");
        host.launch();
        host.click(app.getString(R.string.ACCEPT_BUTTON_TXT));
        host.click(app.getString(R.string.OK_BUTTON_TXT));
        host.click(app.getString(R.string.OK_BUTTON_TXT), () -> host.current() instanceof ActivityHome);
        WarpQueryHelper server = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), "en");
        String guid = server.createPlaylist("Drive", "", false, null).playlist.playlistGuid;
        server.appendTracksToPlaylist(guid, Arrays.asList("d1000000000000000000000000000101",
                "d1000000000000000000000000000102"));
        host.click("My Library", () -> host.current() instanceof ActivityTabMyLibrary);
        host.click("Playlists");
        pump(() -> row("Drive") != null);
        tapRow("Drive");
        pump(() -> row("Salt and Rope") != null);
        tapRow("Salt and Rope");
        open();
        until("Salt and Rope", "2/2");
        awaitState(PLAYING);
    }

    /** In the playlist menu that opens, Delete (a press and release on it), then the confirmation's OK. */
    private void deleteThroughTheMenu() {
        pump(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 2000);
        View delete = menu.findViewById(R.id.textview_delete);
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list on the screen in front that shows this text, or null. */
    private View row(String text) {
        View label = shown(host.current().getWindow().getDecorView(), text);
        while (label != null && !(label.getParent() instanceof ListView)) {
            label = label.getParent() instanceof View ? (View) label.getParent() : null;
        }
        return label;
    }

    /** The first visible text view under this one (itself visible) that shows this text, or null. */
    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** Taps the list row that shows this text. */
    private void tapRow(String text) {
        View row = row(text);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The player's list key shows the playing list (the album's four tracks) in its place, and back again. */
    @Test
    public void theListKeyShowsThePlayingListAndReturnsToThePlayer() throws Exception {
        host.musicApi().grantPremium(customer.customerGuid);
        playAlbum();

        tap(R.id.actionbar_shortcut_player);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ViewSwitcher switcher = host.current().findViewById(R.id.switcher);
        assertEquals(1, switcher.getDisplayedChild());
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.player_list_layout).getVisibility());
        assertEquals(4, ((MyLibraryPlayerActivity) host.current()).playerView.getListView().getAdapter().getCount());
        tap(R.id.actionbar_shortcut_player);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, switcher.getDisplayedChild());
    }

    /** With repeat all (the repeat key's first step), next on the album's last track plays its first. */
    @Test
    public void repeatAllGoesOnFromTheLastTrackToTheFirst() throws Exception {
        host.musicApi().grantPremium(customer.customerGuid);
        playAlbum(3, "Paper Boats");

        tap(R.id.zbutton_repeat);
        tap(R.id.zbutton_next);
        until("Harbour Lights", "1/4");
        awaitState(PLAYING);
    }

    /** Dragging the seek bar to the middle of the track goes on playing from there. */
    @Test
    public void theSeekBarMovesPlaybackOn() throws Exception {
        host.musicApi().grantPremium(customer.customerGuid);
        playAlbum();
        SeekBar bar = (SeekBar) host.current().findViewById(R.id.zseekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();

        drag.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() / 2);
        drag.onStopTrackingTouch(bar);
        // the position shown moves on with the clock: five minutes and a second or two of the ten
        String screen = host.describe();
        for (long end = System.currentTimeMillis() + 20000; !screen.contains("\"05:0")
                && System.currentTimeMillis() < end; screen = host.describe()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue(screen, screen.contains("\"05:0"));
        assertTrue(screen, screen.contains("\"Salt and Rope\""));
        awaitState(PLAYING);
    }

    /**
     * The add key's menu offers to add the playing song to My Library; for an account the app holds as unpaid (the
     * sign-in's tier) the add is refused with the app's message, and the server's library stays empty.
     */
    @Test
    public void anUnpaidAccountCannotAddThePlayingSongToMyLibrary() throws Exception {
        playAlbum();

        tap(R.id.zbutton_add_mylibrary);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Add song to My Library", menu.getAdapter().getItem(1).toString());
        host.device().takeStarts();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent message = host.device().takeStarts().get(0).intent;
        assertEquals(HandleErrorActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(4130, message.getIntExtra("dialog_id", 0));
        assertEquals(0, new WarpQueryHelper(customer, "en").searchCustomerTracks(null, new ListQueryParams(0, 100))
                .size());
    }

    /** The channel plays its first track, shown with its artist and album; skip plays the next. */
    @Test
    public void aChannelPlaysItsTracksAndSkips() throws Exception {
        host.musicApi().grantPremium(customer.customerGuid);
        app.startActivity(new Intent(app, PlayerInterfaceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("GUID", "c4000000000000000000000000000004").putExtra("COLLECTION_NAME", "Jazz Radio")
                .putExtra("TRACKCOUNT", "3").putExtra("COLLECTION_TYPE", 1));
        open();
        assertEquals(host.describe(), PlayerChannelActivity.class, host.current().getClass());
        until("Ledger Blues", "Mira Okafor Quartet", "Midnight Ledger", "Jazz Radio");
        awaitState(PLAYING);

        tap(R.id.zbutton_next);
        until("Copper Kettle");
        awaitState(PLAYING);
    }

    /** A touch on the channel's artwork that the system cancels leaves the next swipe to the right to skip. */
    @Test
    public void aSwipeAfterACancelledTouchSkips() throws Exception {
        host.musicApi().grantPremium(customer.customerGuid);
        app.startActivity(new Intent(app, PlayerInterfaceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("GUID", "c4000000000000000000000000000004").putExtra("COLLECTION_NAME", "Jazz Radio")
                .putExtra("TRACKCOUNT", "3").putExtra("COLLECTION_TYPE", 1));
        open();
        until("Ledger Blues");
        awaitState(PLAYING);

        View artwork = host.current().findViewById(R.id.playerartwork);
        int[][] touches = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_CANCEL, 600},
                {MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_UP, 400}};
        for (int[] touch : touches) {
            artwork.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 10, 0));
        }
        until("Copper Kettle");
        awaitState(PLAYING);
    }

    /**
     * A premium listener likes the channel's playing track: the like key's first-time notice, then its OK, sends the
     * like; the server holds the track as the customer's favourite, and the channel goes on with the same track.
     */
    @Test
    public void aLikedChannelTrackBecomesTheCustomersFavourite() throws Exception {
        AuthClient.grantPremium("listener@example.com");
        ((QriocityMusicApplication) app).getLicenseManager().checkLicense("listener@example.com", "secret");
        host.musicApi().grantPremium(customer.customerGuid);
        // what the app's sign-in stores for a premium account
        BrowserPrefs.putInt(app, "PREF_FILE_BROWSER", "KEY_USER_TYPE", QriocityMusicApplication.premiumType);
        app.startActivity(new Intent(app, PlayerInterfaceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("GUID", "c4000000000000000000000000000004").putExtra("COLLECTION_NAME", "Jazz Radio")
                .putExtra("TRACKCOUNT", "3").putExtra("COLLECTION_TYPE", 1));
        open();
        until("Ledger Blues");
        awaitState(PLAYING);

        tap(R.id.zbutton_like);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WarpQueryHelper server = new WarpQueryHelper(customer, "en");
        OmniCustomerTrackList favourites = server.getCustomerFavoriteTracks(new ListQueryParams(0, 10));
        for (long end = System.currentTimeMillis() + 20000; favourites.isEmpty() && System.currentTimeMillis() < end;
                favourites = server.getCustomerFavoriteTracks(new ListQueryParams(0, 10))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("d1000000000000000000000000000401", favourites.get(0).track.trackGuid);
        until("Ledger Blues");
    }

    /**
     * The shuffle key plays the album in another order (the player's track number and title move on in it with next);
     * all four of its tracks stay in the queue.
     */
    @Test
    public void shufflePlaysTheAlbumInAnotherOrderWithAllItsTracks() throws Exception {
        host.musicApi().grantPremium(customer.customerGuid);
        playAlbum();

        tap(R.id.zbutton_shuffle);
        open();
        List<String> order = new ArrayList<String>();
        for (int number = 1; number <= 4; number++) {
            if (number > 1) {
                tap(R.id.zbutton_next);
            }
            until(number + "/4");
            awaitState(PLAYING);
            order.add(shown(host.current().findViewById(R.id.ztext_track_title)));
        }
        List<String> album = Arrays.asList("Harbour Lights", "Salt and Rope", "Low Tide Anthem", "Paper Boats");
        assertNotEquals(album, order);
        assertEquals(new HashSet<String>(album), new HashSet<String>(order));
    }

    /** The text of the first text view in this view (the player's title marquee holds one). */
    private static String shown(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = shown(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * The home screen widget shows the playing track, and its play/pause key pauses the player; the headset's
     * play/pause key (the system's ordered media button broadcast) resumes it; losing audio focus for a while pauses
     * it and getting focus back resumes it; losing focus for good pauses it.
     */
    @Test
    public void theWidgetHeadsetKeysAndAudioFocusPauseAndResume() throws Exception {
        host.musicApi().grantPremium(customer.customerGuid);
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MusicAppWidgetProvider.class,
                R.layout.appwidget_layout);
        playAlbum();
        shadowOf(Looper.getMainLooper()).idle();

        View widgetView = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        assertEquals("Salt and Rope - The Paper Lanterns",
                ((TextView) widgetView.findViewById(R.id.appwidget_info)).getText().toString());
        widgetView.findViewById(R.id.appwidget_play_pause).performClick();
        awaitState(PAUSED);

        pressHeadsetKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        awaitState(PLAYING);

        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(
                Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        awaitState(PAUSED);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        awaitState(PLAYING);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        awaitState(PAUSED);
    }

    /** The notification shows the playing track; its next key plays the next one. */
    @Test
    public void theNotificationShowsThePlayingTrackAndItsNextKeyPlaysTheNext() throws Exception {
        host.musicApi().grantPremium(customer.customerGuid);
        playAlbum();
        Notification notification = null;
        for (long end = System.currentTimeMillis() + 20000; notification == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification(257);
        }

        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Salt and Rope", ((TextView) shown.findViewById(R.id.trackname)).getText().toString());
        shown.findViewById(R.id.notification_tray_next).performClick();
        until("Low Tide Anthem", "3/4");
        awaitState(PLAYING);
    }

    /**
     * The free tier's counter stays in force for an unpaid account: the thirtieth track played in a row (here the
     * headset's next key) pauses the player, starts the count again and asks the player screen to offer the upgrade.
     */
    @Test
    public void anUnpaidAccountsThirtiethTrackPausesAndOffersTheUpgrade() throws Exception {
        playAlbum();
        BrowserPrefs.putInt(app, "PREF_FILE_BROWSER", "KEY_SONG_COUNT_PLAYBACK", 29);

        pressHeadsetKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        Intent offer = null;
        for (long end = System.currentTimeMillis() + 20000; offer == null && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (DeviceInstrumentation.Start start : host.device().takeStarts()) {
                if (start.intent.getComponent().getClassName().equals(ResumeActivity.class.getName())) {
                    offer = start.intent;
                }
            }
        }
        assertEquals("com.draratro.snei.mu.phone.action.RESUME_PLAYER", offer.getAction());
        assertEquals(2, offer.getIntExtra("SHOW_SUBS_UPGRADE_SUGGESTION", 0));
        awaitState(PAUSED);
        assertEquals(0, BrowserPrefs.getInt(app, "PREF_FILE_BROWSER", "KEY_SONG_COUNT_PLAYBACK", -1));
    }
}
