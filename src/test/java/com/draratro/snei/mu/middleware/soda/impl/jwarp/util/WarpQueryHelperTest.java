/*
 * Runs WarpQueryHelper's catalogue, playlist, library, history, channel, rights and streaming
 * calls against one MusicApiServer shared by the whole class. setUp registers a new customer under
 * a nanoTime-based uid before each test and builds the helper from it, so each test starts with no
 * playlists, library tracks, plays or channels. register() and the GUID constants are public
 * static because other test classes reuse them to get a registered customer and known catalogue
 * ids. The server keeps what each test creates until stopServer, so assertions on counts hold only
 * because the customer is new.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImageFormat;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniServiceConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackPlays;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackPlaysList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAreaNotSupportedException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ContentKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ObjectType;
import com.draratro.snei.mu.middleware.soda.impl.net.HttpClientFactory;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.np.codes.TicketWriter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.musicapi.MusicApiServer;

/**
 * The server API client against the music API replacement server: the base host comes from the
 * "Jwarp" WARP_BASE_HOST setting, every other root from the server's own replies.
 */
@RunWith(RobolectricTestRunner.class)
public class WarpQueryHelperTest {

    /**
     * Catalogue ids the assertions rely on: the release's first three tracks are TRACK_1, TRACK_2
     * and TRACK_3 in that order, and the release reports a total count of 4.
     */
    public static final String RELEASE_GUID = "b1000000000000000000000000000001";
    public static final String TRACK_1 = "d1000000000000000000000000000101";
    public static final String TRACK_2 = "d1000000000000000000000000000102";
    public static final String TRACK_3 = "d1000000000000000000000000000103";

    /**
     * Started once in startServer and stopped in stopServer, so every test in the class talks to
     * the same server state.
     */
    private static MusicApiServer server;
    private WarpQueryHelper helper;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MusicApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** An unpaid sign-in ticket, as the registration sends it. */
    static byte[] ticket() {
        // Built anew on each call; the channel test hands a fresh ticket to every channel call
        // rather than reusing one array.
        return new TicketWriter().account(7L, "listener", "d").region("gb", 1).service("MU0001", 1)
                .dates(1L, 0L).toBytes();
    }

    /**
     * The base-host setting must be written before WarpRegisterHelper is created and registers;
     * the uid is passed as the account and "client-" plus the uid as the second argument.
     */
    public static OmniCustomer register(MusicApiServer server, String uid) throws Exception {
        Configurator.set("Jwarp", "WARP_BASE_HOST", server.baseUrl() + "/");
        return new WarpRegisterHelper("en").register(uid, "client-" + uid, "GB", ticket());
    }

    @Before
    public void setUp() throws Exception {
        // A new customer per test keeps counts exact: for instance, the channel list is expected
        // to hold exactly one channel, and the playlist search is expected to be empty once the
        // one playlist is deleted.
        helper = new WarpQueryHelper(register(server, "listener-" + System.nanoTime()), "en");
    }

    private static List<String> guids(OmniTrackList list) {
        List<String> guids = new ArrayList<String>();
        for (OmniTrack t : list) {
            guids.add(t.trackGuid);
        }
        return guids;
    }

    @Test
    public void readsServiceConfigCatalogueAndSearch() throws Exception {
        // Anonymous registration with a null language still returns a service config, and its
        // catalogue URL must point back at this server.
        OmniServiceConfig config = new WarpRegisterHelper(null).registerAnonymous("GB");
        assertTrue(config.catalogueUrl.startsWith(server.baseUrl()));

        assertEquals(3, helper.getGenres().size());
        assertEquals(Arrays.asList(TRACK_1, TRACK_2, TRACK_3),
                guids(helper.getTrackListByGuid(RELEASE_GUID, ObjectType.RELEASE, new ListQueryParams(0, 3))));
        // Traced from the asserts: (0, 3) returns indices 0 to 2, i.e. three tracks, while (1, 2)
        // returns only index 1, TRACK_2; getCount reports the release's total of 4, not the page
        // size of 1.
        OmniTrackList page = helper.getTrackListByGuid(RELEASE_GUID, ObjectType.RELEASE, new ListQueryParams(1, 2));
        assertEquals(Arrays.asList(TRACK_2), guids(page));
        assertEquals(4, page.getCount());

        assertTrue(guids(helper.searchTracks("harbour", new ListQueryParams(0, 10))).contains(TRACK_1));
        assertFalse(helper.startsWith("har", 5, new ListQueryParams(0, 10)).isEmpty());
    }

    @Test
    public void unknownAreaAndUnknownObjectAreServerErrors() throws Exception {
        // An area the server does not serve surfaces as OmniAreaNotSupportedException; fail() is
        // reached only if no exception is thrown.
        try {
            new WarpRegisterHelper(null).registerAnonymous("ZZ");
            fail();
        } catch (OmniAreaNotSupportedException e) {
            // 404 from the service config
        }
        // An unknown track id surfaces as OmniServerException carrying the HTTP status, here 404.
        try {
            helper.getTrack("d1000000000000000000000000009999");
            fail();
        } catch (OmniServerException e) {
            assertEquals(404, e.getHttpResponseCode());
        }
    }

    @Test
    public void editsPlaylistsSignedWithOAuth() throws Exception {
        // Trace of the edits: add gives [TRACK_1, TRACK_2]; insert at 0 gives [TRACK_3, TRACK_1,
        // TRACK_2]; remove with (1, 2) drops only TRACK_1, leaving [TRACK_3, TRACK_2]; the rename
        // then changes only the name.
        OmniCustomerPlaylist created = helper.createPlaylist("Mine", "for the road", false, null);
        String guid = created.playlistGuid;
        helper.addTracksToPlaylist(guid, Arrays.asList(TRACK_1, TRACK_2));
        helper.insertTracksToPlaylist(guid, Arrays.asList(TRACK_3), 0);
        helper.removeTracksFromPlaylist(guid, 1, 2);
        helper.renamePlaylist(guid, "Renamed");

        OmniPlaylistTrackList tracks = helper.getCustomerPlaylistTracks(guid, new ListQueryParams(0, 10), true);
        assertEquals(2, tracks.size());
        assertEquals(TRACK_3, tracks.get(0).trackGuid);
        assertEquals(TRACK_2, tracks.get(1).trackGuid);
        assertEquals("Renamed", helper.getCustomerPlaylist(guid).playlist.playlistName);

        helper.deletePlaylist(guid);
        // A null search term lists all of the customer's playlists, and this customer made just
        // the one deleted above.
        assertEquals(0, helper.searchCustomerPlaylists(null, new ListQueryParams(0, 10)).size());
    }

    @Test
    public void keepsLibraryAndPlayHistory() throws Exception {
        helper.addTrackToLibrary(TRACK_2);
        assertEquals(TRACK_2, helper.searchCustomerTracks(null, new ListQueryParams(0, 10)).get(0).track.trackGuid);

        // The play starts 60 s ago and ends 30 s ago, so both dates lie before the Date given to
        // getHistory.
        WarpQueryHelper.MeteringParams play = new WarpQueryHelper.MeteringParams();
        play.trackGuid = TRACK_1;
        play.playIdentifier = "play-1";
        play.startDate = new Date(System.currentTimeMillis() - 60000);
        play.endDate = new Date(System.currentTimeMillis() - 30000);
        helper.sendMetering(play);
        OmniTrackPlaysList history = helper.getHistory(new Date(), new ListQueryParams(0, 10), null);
        // The history list is typed more loosely than its entries, so the first entry is cast to
        // OmniTrackPlays to read its track id.
        assertEquals(TRACK_1, ((OmniTrackPlays) history.get(0)).trackGuid);
    }

    @Test
    public void makesAndDeletesCustomerChannels() throws Exception {
        // Each channel call is given a freshly built ticket; the list goes from 1 channel to 0
        // once this one is deleted.
        OmniCustomerChannel channel = helper.createTrackCustomerChannel(TRACK_1, "From a track", ticket());
        assertEquals(1, helper.getCustomerChannelList(new ListQueryParams(0, 10), ticket()).size());
        assertFalse(helper.getCustomerMseChannelTrackList(channel.channelGuid, ticket(), new ListQueryParams(0, 10)).isEmpty());
        helper.deleteCustomerChannel(channel.channelGuid, ticket());
        assertEquals(0, helper.getCustomerChannelList(new ListQueryParams(0, 10), ticket()).size());
    }

    @Test
    public void givesRightsPreviewsAndImages() throws Exception {
        // unpaid: no full-track play, a preview all the same
        assertFalse(helper.getTrackRightsObject(TRACK_1).allowPlay);
        // Reading one byte is enough to show the preview stream has a body, even though full-track
        // play is refused.
        InputStream preview = helper.getAudioPreviewStream(TRACK_1, false);
        assertTrue(preview.read() >= 0);
        preview.close();

        // values()[0] takes the first declared image format; the image id comes from the release's
        // own metadata.
        InputStream image = helper.getImageStream(helper.getRelease(RELEASE_GUID).imageGuid, OmniImageFormat.values()[0], 100, 100);
        byte[] head = new byte[4];
        // read(head) must fill all four bytes in one call, so the body holds at least four bytes
        // before the header byte is checked.
        assertEquals(4, image.read(head));
        image.close();
        assertEquals('P', head[1]);
    }

    @Test
    public void closingATrackStreamEarlyDropsItsConnection() throws Exception {
        // A second customer is registered and granted premium, so full-track content is allowed;
        // it replaces the helper made in setUp.
        OmniCustomer customer = register(server, "listener-" + System.nanoTime());
        server.grantPremium(customer.customerGuid);
        helper = new WarpQueryHelper(customer, "en");
        InputStream track = helper.getAudioContentStream(TRACK_1, ContentKind.LOW_Q);
        assertTrue(track.read() >= 0);
        // The pool count is taken after the first byte is read, while the open stream still holds
        // its connection.
        int open = HttpClientFactory.getInstance().getConnectionsInPool();
        track.close();
        // the rest of the body is not read for a reuse: the connection is closed
        assertEquals(open - 1, HttpClientFactory.getInstance().getConnectionsInPool());
    }
}
