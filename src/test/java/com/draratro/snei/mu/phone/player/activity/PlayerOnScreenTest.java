package com.draratro.snei.mu.phone.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

/** The library player as a premium user reaches it from the app's start, on the default screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerOnScreenTest {

    /** How long the device's player takes to get a stream ready (fake time). */
    private int preparing;

    /**
     * Browse, Electronic, Top Albums, an album, its second track: the player plays it and shows, all on the screen,
     * what it binds: the track's texts and number, the times, the artwork, the seek bar and the keys (the layout had
     * them in a scroll view's top fifth, far below its fold). Saved as target/library-player.png.
     */
    @Test
    public void aTrackTappedInTheBrowserPlaysInThePlayerWithItsViewsOnScreen() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            AuthClient.grantPremium("listener@example.com");
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, preparing));
            host.launch();
            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
            host.click("Signin", () -> host.current() instanceof ActivityHome);
            host.click("Browse");
            tapRow(host, "Electronic");
            host.click("Top Albums");
            tapRow(host, "Neon Orchard");
            // the stream gets ready while the player opens (a playing player ticks each second: no quiet pump)
            preparing = 30000;
            tapRow(host, "Glass Circuit");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(preparing));
            String screen = host.describe();
            for (long end = System.currentTimeMillis() + 20000; !screen.contains("\"10:00\"")
                    && System.currentTimeMillis() < end; screen = host.describe()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            host.savePng("library-player");

            Activity player = host.current();
            assertEquals(screen, MyLibraryPlayerActivity.class, player.getClass());
            for (String text : new String[] {"Glass Circuit", "Vector Bloom", "Neon Orchard", "2/4", "10:00"}) {
                assertTrue(screen, screen.contains("\"" + text + "\""));
            }
            int[] bound = {R.id.ztext_track_title, R.id.ztext_artist_name, R.id.ztext_bundle_name, R.id.ztrack_no,
                R.id.ztext_current_time, R.id.ztext_total_time, R.id.player_flick_control, R.id.zseekbar,
                R.id.zbutton_repeat, R.id.zbutton_previous, R.id.zbutton_play_pause, R.id.zbutton_next,
                R.id.zbutton_shuffle, R.id.actionbar_shortcut_player, R.id.zbutton_add_mylibrary, R.id.zbutton_share};
            for (int id : bound) {
                View view = player.findViewById(id);
                Rect shown = new Rect();
                String name = player.getResources().getResourceEntryName(id);
                assertTrue(name + " not wholly on the screen", view.isShown() && view.getGlobalVisibleRect(shown)
                        && shown.width() == view.getWidth() && shown.height() == view.getHeight());
            }
        } finally {
            host.stop();
        }
    }

    /** Taps the row of a list that shows this text, as the user does (the list's item click). */
    private static void tapRow(DeviceHost host, String text) {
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
