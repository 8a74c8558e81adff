/*
 * Drives the app on a simulated device from its first launch: the terms are accepted, a premium
 * account signs in, and a channel is created directly on the server so the My Channels tab lists
 * it. The test opens that row's menu, picks its first entry and confirms. It then checks that the
 * row has left the screen, that the latest toast names the channel, and that the server's list is
 * empty. The host is stopped in the finally block, so a failed assertion still releases the
 * device.
 */
package com.draratro.snei.mu.phone.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

/**
 * My Channels, from the app's start: a channel's menu deletes it after the confirmation the My Channels screen shows
 * over the Channels tab; the channel leaves the list and the server, with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyChannelDeleteTest {

    @Test
    public void myChannelIsDeletedThroughItsMenuAndConfirmation() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            // Granted before launch, so the sign-in that follows finds the account premium.
            AuthClient.grantPremium("listener@example.com");
            host.launch();
            // The first-run screens: the terms' accept, then an OK, before the sign-in button is
            // reachable.
            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
            // Pumps until the home activity is in front, so the later steps run against it.
            host.click("Signin", () -> host.current() instanceof ActivityHome);
            // the account's channel, made on the server (making one from the search is another job)
            WarpQueryHelper server = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), "en");
            // Runs after sign-in, since it passes the ticket the sign-in left current.
            server.createArtistCustomerChannel("a1000000000000000000000000000001", "Lanterns Radio",
                    NpConfigurator.getNpTicket());
            host.click("Channels");
            host.click(host.app().getString(R.string.TAB_MY_CH_TXT));
            // The row shows the created name with " Channel" appended.
            assertTrue(host.describe(), host.describe().contains("Lanterns Radio Channel"));

            // the row's menu button, in the My Channels screen the tab holds; its menu's Delete channel
            ((ActivityGroup) host.current()).getCurrentActivity().findViewById(R.id.addToMyLib).performClick();
            // Lets the click's menu dialog come up before getLatestDialog reads it.
            host.pump();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            host.pump();
            // The confirmation question must be showing before its OK is clicked.
            assertTrue(host.describe(), host.describe().contains(host.app().getString(R.string.DELETE_MYCH_DESC_Q_TXT)));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));

            assertFalse(host.describe(), host.describe().contains("Lanterns Radio Channel"));
            // The message's format is filled with the bare name, without the " Channel" suffix.
            assertEquals(host.app().getString(R.string.FB_DELETE_MYCH_TXT, "Lanterns Radio"),
                    ShadowToast.getTextOfLatestToast());
            // Zero channels in the first ten shows the delete also reached the server.
            assertEquals(0, server.getCustomerChannelList(new ListQueryParams(0, 10), NpConfigurator.getNpTicket())
                    .size());
        } finally {
            host.stop();
        }
    }
}
