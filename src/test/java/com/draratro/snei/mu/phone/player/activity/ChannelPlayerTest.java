package com.draratro.snei.mu.phone.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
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

/** The channel player as the channel list opens it (ActivityChannel's intent, through the router). */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChannelPlayerTest {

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

    /** The channel's first track plays and shows with its artist and album. */
    @Test
    public void aChannelPlaysItsFirstTrack() throws Exception {
        app.startActivity(new Intent(app, PlayerInterfaceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("GUID", "c4000000000000000000000000000004").putExtra("COLLECTION_NAME", "Jazz Radio")
                .putExtra("COLLECTION_TYPE", 1));
        host.pump();
        assertEquals(PlayerChannelActivity.class, host.current().getClass());
        String screen = host.describe();
        assertTrue(screen, screen.contains("\"Ledger Blues\""));
        assertTrue(screen, screen.contains("\"Mira Okafor Quartet\""));
        assertTrue(screen, screen.contains("\"Midnight Ledger\""));
    }
}
