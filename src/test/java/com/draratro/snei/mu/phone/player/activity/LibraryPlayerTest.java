package com.draratro.snei.mu.phone.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The library player as the browser opens it for an album's track (the intent of ActivityBrowserBase.launchPlayer,
 * through the router), playing the catalogue's tracks through the playback service and the middleware's player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LibraryPlayerTest {

    private DeviceHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        app = host.app();
        OmniCustomer customer = BrowserTests.signIn(host.musicApi());
        host.musicApi().grantPremium(customer.customerGuid);
        // the device's player opens every stream: ten minutes long, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void tearDown() {
        host.stop();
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

    private void tap(int id) {
        host.current().findViewById(id).performClick();
    }

    /** The album plays from the tapped track (the second of four). */
    @Test
    public void anAlbumPlaysFromTheTappedTrack() throws Exception {
        app.startActivity(new Intent(app, PlayerInterfaceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("LAUNCH_PLAYER_FROM_TRACK_LIST", true).putExtra("COLLECTION_NAME", "Harbour Lights")
                .putExtra("GUID", "b1000000000000000000000000000001").putExtra("COLLECTION_TYPE", 2)
                .putExtra("START_INDEX", 1).putExtra("CLOUD_FLAG", true)
                .putExtra("TRACK_GUID", "d1000000000000000000000000000102"));
        host.pump();
        assertEquals(MyLibraryPlayerActivity.class, host.current().getClass());
        until("Salt and Rope", "2/4");
    }
}
