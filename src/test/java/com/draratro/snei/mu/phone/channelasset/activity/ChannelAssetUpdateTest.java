/*
 * Runs the paid sign-in and the channel asset update end to end under Robolectric, through a
 * DeviceHost that starts the app with its fake services. The first test clicks through the start
 * screens until home is on top, then reads each channel's icon and background back through
 * ChannelAssetImages. The second test signs in against the music API, stops that API, and starts
 * ChannelAssetUpdateActivity directly to reach its error dialog. Each test starts its own host and
 * stops it in finally, so a failed assertion still stops it.
 */
package com.draratro.snei.mu.phone.channelasset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.channelasset.image.ChannelAssetImages;
import com.draratro.snei.mu.phone.channelasset.type.AssetType;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

/**
 * The channel asset update a paid sign-in runs under request 106: each channel of the catalogue's channel categories
 * gets its icon and background installed; a failed run ends in the screen's message, and the start-up closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelAssetUpdateTest {

    @Test
    public void aPaidSignInInstallsTheChannelsAssets() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            // The grant comes before launch so the sign-in below already meets a premium account,
            // the case in which the update runs.
            AuthClient.grantPremium("listener@example.com");
            host.launch();
            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
            // The lambda gives the host the condition that marks the sign-in as done, and the
            // assertion after it checks that home is the screen on top.
            host.click("Signin", () -> host.current() instanceof ActivityHome);
            assertEquals(ActivityHome.class, host.current().getClass());

            // the catalogue's six channels (moods, genres, eras), as the channel screens read them
            for (int i = 1; i <= 6; i++) {
                // Each id is the fixed prefix plus the loop index, so i = 1 gives an id ending in
                // 1 and i = 6 one ending in 6. The id is also each assertion's message, which
                // names the channel whose asset is missing.
                String channel = "c400000000000000000000000000000" + i;
                assertNotNull(channel, ChannelAssetImages.loadBitmap(host.app(), channel, AssetType.ICON));
                assertNotNull(channel, ChannelAssetImages.loadBitmap(host.app(), channel, AssetType.BACKGROUND));
            }
        } finally {
            host.stop();
        }
    }

    @Test
    public void anUnreachableServerEndsInTheMessageAndCloses() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            BrowserTests.signIn(host.musicApi());
            // Stopping the API after sign-in leaves a signed-in app with no server to answer, so
            // the update's run fails.
            host.musicApi().stop();
            // NEW_TASK is required because the start comes from the application context and not
            // from an activity.
            host.app().startActivity(new Intent(host.app(), ChannelAssetUpdateActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump();
            String message = host.app().getString(R.string.SERVER_ERROR_AND_CLOSE_DESC_TXT);
            // The screen's description is the failure message, so a missing text prints what the
            // screen showed instead.
            assertTrue(host.describe(), host.describe().contains(message));

            // OK closes the screen (result 2: the start-up closes with it)
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            // No current activity after OK means the update screen and the start-up behind it have
            // both closed.
            assertNull(host.describe(), host.current());
        } finally {
            host.stop();
        }
    }
}
