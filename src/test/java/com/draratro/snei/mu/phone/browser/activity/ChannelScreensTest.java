package com.draratro.snei.mu.phone.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.adapter.HomeChannelAdapter;
import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.browser.data.CategoryKind;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;
import com.draratro.snei.np.codes.TicketWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The channel tabs: a category's channels from the catalogue, a tapped channel in the player; My Channel from an artist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class ChannelScreensTest {

    private DeviceHost host;
    private OmniCustomer customer;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        AuthClient.grantPremium("listener@example.com");
        customer = BrowserTests.signIn(host.musicApi());
        host.musicApi().grantPremium(customer.customerGuid);
        BrowserPrefs.putInt(host.app(), "PREF_FILE_BROWSER", "KEY_USER_TYPE", QriocityMusicApplication.premiumType);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String name(GridView grid, int position) {
        return ((CategoryFlagItem) grid.getAdapter().getItem(position)).getName();
    }

    @Test
    public void aGenreTabListsItsChannelsAndATappedOneOpensThePlayer() throws Exception {
        host.app().startActivity(new Intent(host.app(), ActivityChannel.class)
                .putExtra("CATEGORY_KIND", CategoryKind.GENRE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        ActivityChannel screen = (ActivityChannel) host.current();
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        assertEquals(Arrays.asList("Rock Radio", "Jazz Radio", "Electronic Radio"), Arrays.asList(name(grid, 0),
                name(grid, 1), name(grid, 2)));

        // the start the tap makes (taken before the device acts on it: the player itself is another screen's job)
        grid.performItemClick(null, 1, 1);
        List<DeviceInstrumentation.Start> starts = host.device().takeStarts();
        assertEquals(1, starts.size());
        Intent player = starts.get(0).intent;
        assertEquals(PlayerInterfaceActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("c4000000000000000000000000000004", player.getStringExtra("GUID"));
        assertEquals("Jazz Radio", player.getStringExtra("COLLECTION_NAME"));
        assertEquals(1, player.getIntExtra("COLLECTION_TYPE", -1));
    }

    /** On a device of density 1.0 the channel icons keep their size, and the icon shown stays drawable. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChannelIconShownOnAPlainDensityDeviceIsNotRecycled() throws Exception {
        host.app().startActivity(new Intent(host.app(), ActivityChannel.class)
                .putExtra("CATEGORY_KIND", CategoryKind.GENRE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        GridView grid = (GridView) host.current().findViewById(R.id.gridView);
        ImageView icon = (ImageView) grid.getChildAt(0).findViewById(R.id.img1);
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        assertFalse(((BitmapDrawable) icon.getDrawable()).getBitmap().isRecycled());
    }

    /** The channel tabs open on the tab last shown, unless their start asks for one (the navigation's TAB_INDEX 0). */
    @Test
    public void theChannelTabsOpenOnTheTabTheirStartAsksFor() throws Exception {
        host.app().startActivity(new Intent(host.app(), ActivityTabChannel.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        ((ActivityTabChannel) host.current()).getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        host.pump();
        host.app().startActivity(new Intent(host.app(), ActivityTabChannel.class).putExtra("TAB_INDEX", 0)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        assertEquals(0, ((ActivityTabChannel) host.current()).getTabHost().getCurrentTab());
    }

    /**
     * My Channel: the artist typed into the search is found in the catalogue and the customer's channel made of it; a
     * name with a reserved character is refused first, with the app's message.
     */
    @Test
    public void myChannelIsCreatedFromAnArtistFoundBySearch() throws Exception {
        // the sign-in ticket the start keeps for the channel requests
        byte[] ticket = new TicketWriter().account(7L, "listener", "d").region("gb", 1).service("MU0001", 1)
                .dates(1L, 0L).toBytes();
        NpConfigurator.setTicket(ticket);
        host.app().startActivity(new Intent(host.app(), ActivityMyChannel.class)
                .putExtra("CATEGORY_KIND", CategoryKind.ERA).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        ActivityMyChannel screen = (ActivityMyChannel) host.current();
        WarpQueryHelper server = new WarpQueryHelper(customer, "en");
        assertEquals(0, server.getCustomerChannelList(new ListQueryParams(0, 10), ticket).size());

        EditText field = (EditText) screen.findViewById(R.id.myChannelSearchText);
        // a reserved character in the name is refused with the app's message
        field.setText("Granite & Hollow");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.pump();
        assertTrue(host.describe(), host.describe().contains(
                host.app().getString(R.string.MYCH_ARTIST_CREATION_FAILED_DESC_TXT)));
        host.click(host.app().getString(R.string.OK_BUTTON_TXT));
        assertEquals(0, server.getCustomerChannelList(new ListQueryParams(0, 10), ticket).size());

        field.setText("Granite Hollow");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.pump();

        assertEquals(1, server.getCustomerChannelList(new ListQueryParams(0, 10), ticket).size());
    }

    /**
     * A channel made when the customer's first page of channels (50, by name) is full and its name sorts after them is
     * made all the same, and the screen stays.
     */
    @Test
    public void myChannelIsCreatedWhenTheFirstPageOfChannelsIsFull() throws Exception {
        byte[] ticket = new TicketWriter().account(7L, "listener", "d").region("gb", 1).service("MU0001", 1)
                .dates(1L, 0L).toBytes();
        NpConfigurator.setTicket(ticket);
        WarpQueryHelper server = new WarpQueryHelper(customer, "en");
        for (int i = 0; i < 50; i++) {
            server.createArtistCustomerChannel("a1000000000000000000000000000001", "Ash Radio " + i, ticket);
        }
        host.app().startActivity(new Intent(host.app(), ActivityMyChannel.class)
                .putExtra("CATEGORY_KIND", CategoryKind.ERA).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        EditText field = (EditText) host.current().findViewById(R.id.myChannelSearchText);

        field.setText("Granite Hollow");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.pump();

        assertEquals(51, server.getCustomerChannelList(new ListQueryParams(0, 60), ticket).size());
        assertTrue(host.describe(), host.current() instanceof ActivityMyChannel);
    }

    /** The home screen's channel strip, given a category's channels, shows them from the first one on. */
    @Test
    public void theHomeChannelStripKeepsTheFirstChannel() throws Exception {
        MatrixCursor channels = new MatrixCursor(new String[] {"channelName", "channelGuid", "imageGuid",
                "channelDescription"});
        channels.addRow(new Object[] {"Rock Radio", "c4000000000000000000000000000003", null, ""});
        channels.addRow(new Object[] {"Jazz Radio", "c4000000000000000000000000000004", null, ""});
        HomeChannelAdapter strip = new HomeChannelAdapter(host.app(), null);
        strip.refresh(channels);
        strip.loadCursorData();

        assertEquals("Rock Radio", ((CategoryFlagItem) strip.getItem(0)).getName());
        assertEquals("Jazz Radio", ((CategoryFlagItem) strip.getItem(1)).getName());
    }
}
