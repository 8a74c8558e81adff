package com.draratro.snei.mu.phone.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabSearchCommon;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.activity.MyLibraryPlayerActivity;
import com.draratro.snei.mu.phone.player.activity.PlayerChannelActivity;
import com.draratro.snei.np.codes.AuthClient;

/**
 * The players and the artist page as a premium user reaches them from the app's start, on the default screen
 * (w320dp h470dp): what they show lies wholly on it (their layouts had it in a scroll view's top fifth, far below its
 * fold). Each screen is saved as target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensOnScreenTest {

    private DeviceHost host;
    /** How long the device's player takes to get a stream ready (fake time). */
    private int preparing;

    @Before
    public void signIn() throws Exception {
        host = DeviceHost.start();
        AuthClient.grantPremium("listener@example.com");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, preparing));
        host.launch();
        host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
        host.click(host.app().getString(R.string.OK_BUTTON_TXT));
        host.click("Signin");
        host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
        host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
        host.click("Signin", () -> host.current() instanceof ActivityHome);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Browse, Electronic, Top Albums, an album, its second track: the library player plays it. */
    @Test
    public void theLibraryPlayerShowsTheTrackItsTimesAndKeys() throws Exception {
        host.click("Browse");
        tapRow("Electronic");
        host.click("Top Albums");
        tapRow("Neon Orchard");
        play("Glass Circuit", "10:00");
        String screen = shows("library-player", "Glass Circuit", "Vector Bloom", "Neon Orchard", "2/4", "10:00");
        assertEquals(screen, MyLibraryPlayerActivity.class, host.current().getClass());
        onScreen(host.current(), R.id.ztext_track_title, R.id.ztext_artist_name, R.id.ztext_bundle_name,
                R.id.ztrack_no, R.id.ztext_current_time, R.id.ztext_total_time, R.id.player_flick_control,
                R.id.zseekbar, R.id.zbutton_repeat, R.id.zbutton_previous, R.id.zbutton_play_pause, R.id.zbutton_next,
                R.id.zbutton_shuffle, R.id.actionbar_shortcut_player, R.id.zbutton_add_mylibrary, R.id.zbutton_share);
    }

    /** Channels, Genre, a channel: the channel player plays its first track. */
    @Test
    public void theChannelPlayerShowsTheTrackItsTimesAndKeys() throws Exception {
        host.click("Channels");
        host.click("Genre");
        play("Jazz Radio", "10:00");
        String screen = shows("channel-player", "Ledger Blues", "Mira Okafor Quartet", "Jazz Radio", "Midnight Ledger");
        assertEquals(screen, PlayerChannelActivity.class, host.current().getClass());
        onScreen(host.current(), R.id.ztext_track_title, R.id.ztext_artist_name, R.id.ztext_bundle_name,
                R.id.albumName, R.id.ztext_current_time, R.id.ztext_total_time, R.id.player_flick_control,
                R.id.zseekbar, R.id.zbutton_dislike, R.id.zbutton_previous, R.id.zbutton_play_pause, R.id.zbutton_next,
                R.id.zbutton_like, R.id.actionbar_shortcut_player, R.id.zbutton_add_mylibrary, R.id.zbutton_share);
    }

    /**
     * Search (the search box hands its query to the search screen) for an artist, whose row opens the artist page: its
     * top songs under their title and channel key; its Discography tab shows the artist's title, channel key and albums
     * (it drew its tab bar alone).
     */
    @Test
    public void theArtistPageShowsItsTopSongsAndDiscography() throws Exception {
        host.app().startActivity(new Intent(Intent.ACTION_SEARCH).setClass(host.app(), ActivityTabSearchCommon.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(SearchManager.QUERY, "Paper Lanterns"));
        host.pump();
        tapRow("The Paper Lanterns");
        // the page opens on its top songs: their title and the channel key over the list
        onScreen(tab(), R.id.Infinity_view_title_text, R.id.channel_play_button_normal, R.id.listView);
        host.click("Discography");
        String screen = shows("artist-page", "Related to The Paper Lanterns", "Artist Channel", "Harbour Lights",
                "Signal Fires");
        assertEquals(screen, ActivityTabRelatedBase.class, host.current().getClass());
        onScreen(tab(), R.id.Infinity_view_title_text, R.id.channel_play_button_normal, R.id.infinity_row_two_item1,
                R.id.infinity_row_two_item2);
    }

    /** The artist page's screen in front: the current tab's group's current screen. */
    private Activity tab() {
        ActivityGroupBase group = (ActivityGroupBase) ((ActivityTabRelatedBase) host.current()).getCurrentActivity();
        return group.getCurrentActivity();
    }

    /** Taps the channel or track row with this text; the player's stream gets ready while it opens. */
    private void play(String row, String shown) throws InterruptedException {
        // a playing player ticks each second: the pump would not find the main thread quiet
        preparing = 30000;
        tapRow(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(preparing));
        for (long end = System.currentTimeMillis() + 20000; !host.describe().contains("\"" + shown + "\"")
                && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Saves the screen as target/NAME.png and checks that it shows these texts; returns its description. */
    private String shows(String name, String... texts) throws Exception {
        host.savePng(name);
        String screen = host.describe();
        for (String text : texts) {
            assertTrue(screen, screen.contains("\"" + text + "\""));
        }
        return screen;
    }

    /** These views of the screen are shown, each wholly on the screen. */
    private static void onScreen(Activity screen, int... ids) {
        for (int id : ids) {
            View view = screen.findViewById(id);
            Rect shown = new Rect();
            assertTrue(screen.getResources().getResourceEntryName(id) + " not wholly on the screen", view != null
                    && view.isShown()
                    && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth()
                    && shown.height() == view.getHeight());
        }
    }

    /** Taps the row of a list that shows this text, as the user does (the list's item click). */
    private void tapRow(String text) {
        View row = row(host.current().getWindow().getDecorView(), text);
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.pump();
    }

    /** The shown row of a list that holds this text (or the text view, outside a list), or null. */
    private static View row(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return view instanceof AbsListView ? ((ViewGroup) view).getChildAt(i) : found;
            }
        }
        return null;
    }
}
