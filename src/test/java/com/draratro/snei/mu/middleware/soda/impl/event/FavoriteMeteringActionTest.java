/*
 * Checks two action flows against a MusicApiServer with a new customer. In the first, a
 * FavoriteAction's item is added to an ActionHandler queue and the customer's favourites are read
 * back. In the second, a MeteringInfo is submitted through MeteringRegister and then found in the
 * customer's play history. setUp first stops and empties the process-wide MeteringQueue, then
 * starts the server and sets the customer as the client config. tearDown clears the ticket that
 * the metering test sets.
 */
package com.draratro.snei.mu.middleware.soda.impl.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackPlays;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackPlaysList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.media.MeteringInfo;
import com.draratro.snei.mu.middleware.soda.impl.media.MeteringRegister;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.fw.appbase.FavoriteAction;
import com.draratro.snei.np.codes.TicketWriter;

import java.util.Date;
import java.util.EnumSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.musicapi.MusicApiServer;

/**
 * Queued favourite edits and finished plays reach the music API replacement server through their
 * action processes.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteMeteringActionTest {

    private MusicApiServer server;
    private OmniCustomer customer;

    @Before
    public void setUp() throws Exception {
        // the metering queue is the process's (a static): an earlier test's player left its last play in it, which
        // would go to this customer; a new process on a new device has none
        ActionQueue metering = ActionHandler.getNamedQueue(RuntimeEnvironment.getApplication(), "MeteringQueue");
        metering.stop();
        metering.clear();
        server = MusicApiServer.start();
        // The nanoTime suffix gives each test a customer with no favourites or history yet.
        customer = WarpQueryHelperTest.register(server, "favourites-" + System.nanoTime());
        OmnifoneConfigurator.setClientConfig(customer);
    }

    @After
    public void tearDown() {
        NpConfigurator.setTicket(null);
        server.stop();
    }

    @Test
    public void aLikedTrackBecomesTheCustomersFavourite() throws Exception {
        // Only error codes are recorded, and the filter limits them to FAVORITE items.
        final LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<Integer>();
        ActionQueue queue = ActionHandler.createQueue(RuntimeEnvironment.getApplication());
        queue.addProgressListener(new ActionQueue.OnProgressListener() {
            @Override
            public EnumSet<ActionItem.ActionType> filterAction() {
                return EnumSet.of(ActionItem.ActionType.FAVORITE);
            }

            @Override
            public void onActionProcessed(ActionItem item, int errorCode, int remainingCount) {
                results.add(errorCode);
            }
        });
        // The queue is started before the item is added, so the item is processed as soon as it
        // arrives.
        queue.start();
        // the item the player's like button sends
        queue.add(new FavoriteAction(WarpQueryHelperTest.TRACK_2, true).getActionItem());
        // A timeout yields null, which does not equal ERROR_NONE, so a missing result fails here.
        assertEquals(Integer.valueOf(ActionQueue.ERROR_NONE), results.poll(20, TimeUnit.SECONDS));
        queue.release();

        // The first entry of the favourite list, read directly from the server, must be the liked
        // track.
        assertEquals(WarpQueryHelperTest.TRACK_2, new WarpQueryHelper(customer, "en")
                .getCustomerFavoriteTracks(new ListQueryParams(0, 10)).get(0).track.trackGuid);
    }

    @Test
    public void aFinishedPlayGoesToThePlayHistory() throws Exception {
        // a signed-in listener's plays are metered
        NpConfigurator.setTicket(new TicketWriter().account(7L, "listener", "d").region("gb", 1)
                .service("MU0001", 1).dates(1L, 0L).toBytes());
        MeteringInfo play = new MeteringInfo(WarpQueryHelperTest.TRACK_1);
        // Sent as ALBUM; the history assertion below expects the server to report it as RELEASE.
        play.playedFromType = TrackInfo.PlayedFromType.ALBUM;
        play.playedFromId = WarpQueryHelperTest.RELEASE_GUID;
        // The play started a minute ago and ended 30 seconds later: endDate minus startDate is
        // 30000 ms, the playDuration expected below.
        play.startDate = System.currentTimeMillis() - 60000;
        play.endDate = play.startDate + 30000;
        MeteringRegister register = new MeteringRegister(RuntimeEnvironment.getApplication(), null);
        register.submit(play);

        WarpQueryHelper helper = new WarpQueryHelper(customer, "en");
        OmniTrackPlaysList history = null;
        // Polls every 100 ms for up to 200 rounds, about 20 seconds, until the history has an
        // entry, because the play reaches the server only after submit returns.
        for (int i = 0; i < 200 && (history == null || history.isEmpty()); i++) {
            Thread.sleep(100);
            history = helper.getHistory(new Date(), new ListQueryParams(0, 10), null);
        }
        register.release();
        assertNotNull(history);
        OmniTrackPlays sent = (OmniTrackPlays) history.get(0);
        assertEquals(WarpQueryHelperTest.TRACK_1, sent.trackGuid);
        assertEquals("RELEASE", sent.playedFromType);
        assertEquals(WarpQueryHelperTest.RELEASE_GUID, sent.playedFromId);
        assertEquals(30000, sent.playDuration);
    }
}
