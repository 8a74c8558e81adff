package com.draratro.snei.mu.phone.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannelList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.startup.IntentLaunchActivity;
import com.draratro.snei.mu.phone.startup.StartupActivity;
import com.draratro.snei.np.codes.TicketWriter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.musicapi.MusicApiServer;

/**
 * The screens other apps open (the intent launcher's PLAY, BROWSE, SEARCH and HOME actions): each built with the intent
 * the launcher hands on after the start-up, against the music API replacement server; what it opens next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class ExternalEntryScreensTest {

    private static final String ALBUM = "b1000000000000000000000000000001"; // Harbour Lights
    private static final String TRACK = "d1000000000000000000000000000102"; // its second track
    private static final String ARTIST = "a1000000000000000000000000000001";

    private static MusicApiServer server;
    private Application app;
    private OmniCustomer customer;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MusicApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        customer = BrowserTests.signIn(server);
        app = RuntimeEnvironment.getApplication();
    }

    private static Intent request(Class<?> screen, String subType, String type, String data) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE", subType)
                .putExtra("com.draratro.snei.mu.intent.extra.TYPE", type)
                .putExtra("com.draratro.snei.mu.intent.extra.DATA", data);
    }

    /** Builds the screen and runs the main thread until it starts another (20 s at most); returns that start. */
    private Intent next(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(type, intent).setup();
        long end = System.currentTimeMillis() + 20000;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("nothing started", started != null);
        return started;
    }

    /** The launcher hands each action to the start-up, which opens the action's screen after it. */
    @Test
    public void theLauncherOpensEachActionsScreenAfterTheStartUp() throws Exception {
        String[][] routes = {
                {"com.draratro.snei.mu.intent.action.PLAY", ActivityIntentPlay.class.getName()},
                {"com.draratro.snei.mu.intent.action.BROWSE", ActivityIntentBrowse.class.getName()},
                {"com.draratro.snei.mu.intent.action.SEARCH", ActivityIntentSearch.class.getName()},
                {"com.draratro.snei.mu.intent.action.HOME", ActivityHome.class.getName()}};
        for (String[] route : routes) {
            Intent startup = next(request(IntentLaunchActivity.class, "album", "guid", ALBUM).setAction(route[0]));
            assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
            Intent after = startup.getParcelableExtra("activity_after_startup");
            assertEquals(route[1], after.getComponent().getClassName());
            assertEquals(ALBUM, after.getStringExtra("com.draratro.snei.mu.intent.extra.DATA"));
        }
    }

    /** PLAY: an album plays from its start; a track plays its album from the track's row. */
    @Test
    public void playOpensThePlayerOnTheAlbumOrTheTrack() throws Exception {
        Intent album = next(request(ActivityIntentPlay.class, "album", "guid", ALBUM));
        assertEquals(PlayerInterfaceActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(ALBUM, album.getStringExtra("GUID"));
        assertEquals(2, album.getIntExtra("COLLECTION_TYPE", -1));
        assertEquals(0, album.getIntExtra("START_INDEX", -1));

        assertNull("the album started the player once", shadowOf(app).getNextStartedActivity());

        Intent track = next(request(ActivityIntentPlay.class, "track", "guid", TRACK));
        assertEquals(PlayerInterfaceActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(ALBUM, track.getStringExtra("GUID"));
        assertEquals(1, track.getIntExtra("START_INDEX", -1));
        assertEquals(4, track.getIntExtra("TRACKCOUNT", -1));
    }

    /** BROWSE: an artist opens the artist page, an album its track list; SEARCH opens the search on its tab. */
    @Test
    public void browseOpensTheArtistOrAlbumAndSearchTheSearchTab() throws Exception {
        Intent artist = next(request(ActivityIntentBrowse.class, "artist", "guid", ARTIST));
        assertEquals(ActivityTabRelatedBase.class.getName(), artist.getComponent().getClassName());
        assertEquals(ARTIST, artist.getStringExtra("ARTIST_GUID"));
        assertEquals("The Paper Lanterns", artist.getStringExtra("ARTIST_NAME"));
        assertNull("the artist page opened once", shadowOf(app).getNextStartedActivity());

        Intent album = next(request(ActivityIntentBrowse.class, "album", "guid", ALBUM));
        assertEquals(ActivityAlbumTrackExternal2.class.getName(), album.getComponent().getClassName());
        // the album screen lists the album's tracks under its header
        ActivityAlbumTrackExternal2 tracks = Robolectric.buildActivity(ActivityAlbumTrackExternal2.class, album)
                .setup().get();
        final ListAdapter rows = ((ListView) tracks.findViewById(R.id.listView)).getAdapter();
        long end = System.currentTimeMillis() + 20000;
        while (rows.getCount() < 6 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Harbour Lights", ((MediaItem) rows.getItem(0)).getName());
        assertEquals("Salt and Rope", ((MediaItem) rows.getItem(3)).getName());

        Intent search = next(request(ActivityIntentSearch.class, "track", "plain", "Salt"));
        assertEquals(ActivityTabSearchCommon.class.getName(), search.getComponent().getClassName());
        assertEquals("Salt", search.getStringExtra("SEARCH_KEY"));
        assertEquals(2, search.getIntExtra("TAB_INDEX", -1));
    }

    /** CREATE_CHANNEL: the artist another app names becomes the customer's channel, which then plays. */
    @Test
    public void createChannelMakesTheArtistsChannelAndPlaysIt() throws Exception {
        // the sign-in ticket the start keeps for the channel requests
        byte[] ticket = new TicketWriter().account(7L, "listener", "d").region("gb", 1).service("MU0001", 1)
                .dates(1L, 0L).toBytes();
        NpConfigurator.setTicket(ticket);

        Intent player = next(request(ActivityCreateChannelExternal.class, "artist", "guid", ARTIST));
        assertEquals(PlayerInterfaceActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra("MY_CHANNEL_FLAG", false));
        OmniCustomerChannelList channels = new WarpQueryHelper(customer, "en")
                .getCustomerChannelList(new ListQueryParams(0, 10), ticket);
        assertEquals(1, channels.size());
        assertEquals(((OmniCustomerChannel) channels.get(0)).channelGuid, player.getStringExtra("GUID"));
    }
}
