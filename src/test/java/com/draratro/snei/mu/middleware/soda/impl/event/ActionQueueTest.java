/*
 * Tests ActionQueueImpl and the queues from ActionHandler against a MusicApiServer, with a newly
 * registered customer set as the client config. listened attaches a progress listener for every
 * action type, which pushes item and error-code pairs into the shared results queue. next takes
 * those pairs one at a time, with a 20-second limit, so each test reads outcomes in the order the
 * queue processed them. tearDown idles the main looper before stopping the server, so pending
 * main-thread work such as the prefetch service binding can finish.
 */
package com.draratro.snei.mu.middleware.soda.impl.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistCreateActionItem;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.TicketWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.musicapi.MusicApiServer;

/**
 * The action queue's own rules, with its playlist process against the music API replacement
 * server: a stored queue outlives the process and keeps its order (a my-channel update, which exists
 * only in its stored form, too); a network failure keeps the
 * item and stops the queue. The playlist process binds the prefetch service: the device runs it
 * (DeviceInstrumentation), so its binding ends as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
public class ActionQueueTest {

    private MusicApiServer server;
    private OmniCustomer customer;
    private Context context;
    /**
     * A blocking queue, so the test thread can wait for results that the listener adds.
     */
    private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();

    @Before
    public void setUp() throws Exception {
        server = MusicApiServer.start();
        // The nanoTime suffix gives each test its own customer, so server state left by earlier
        // tests is not seen.
        customer = WarpQueryHelperTest.register(server, "queue-" + System.nanoTime());
        OmnifoneConfigurator.setClientConfig(customer);
        PrefetchManager.setPrefetchMode(true);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs the main looper's pending tasks, so bindings started during the test complete
        // before teardown.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the ticket that the my-channel test sets, so it does not carry into later tests.
        NpConfigurator.setTicket(null);
        server.stop();
    }

    private ActionQueue listened(ActionQueue queue) {
        queue.addProgressListener(new ActionQueue.OnProgressListener() {
            @Override
            public EnumSet<ActionItem.ActionType> filterAction() {
                return EnumSet.allOf(ActionItem.ActionType.class);
            }

            @Override
            public void onActionProcessed(ActionItem item, int errorCode, int remainingCount) {
                results.add(new Object[] {item, errorCode});
            }
        });
        return queue;
    }

    private Object[] next() throws InterruptedException {
        // Returns null after 20 seconds without a result, and the assert turns that into a
        // failure.
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("no result", result);
        return result;
    }

    @Test
    public void aStoredQueueOutlivesTheProcessInItsOrder() throws Exception {
        // The store file is unique per run under the actionqueue folder, so no items from an
        // earlier run are read.
        File store = new File(context.getFilesDir(), "actionqueue/test-" + System.nanoTime());
        ActionQueue before = new ActionQueueImpl(context, store);
        PlaylistCreateActionItem first = new PlaylistCreateActionItem("First");
        PlaylistCreateActionItem second = new PlaylistCreateActionItem("Second");
        before.add(first);
        before.add(second);
        // Released without being started, which leaves both items in the store; the size of 2
        // below confirms this.
        before.release();

        // the next run of the app reads the items back and carries them out in turn
        ActionQueue after = listened(new ActionQueueImpl(context, store));
        assertEquals(2, after.size());
        after.start();
        List<Object> done = new ArrayList<Object>();
        for (int i = 0; i < 2; i++) {
            Object[] result = next();
            assertEquals(ActionQueue.ERROR_NONE, result[1]);
            done.add(((ActionItem) result[0]).getActionId());
        }
        // The processing order matches the order in which the items were added.
        assertEquals(Arrays.asList(first.getActionId(), second.getActionId()), done);
        // A third instance on the same store finds it empty, so processed items are removed from
        // disk as well as from memory.
        assertEquals(0, new ActionQueueImpl(context, store).size());
        after.release();
    }

    @Test
    public void aNetworkFailureKeepsTheItemAndStopsTheQueue() throws Exception {
        // The server is stopped before the queue exists, so the playlist process meets a network
        // error on its first call.
        server.stop();
        ActionQueue queue = listened(ActionHandler.createQueue(context));
        queue.add(new PlaylistCreateActionItem("Offline"));
        queue.start();

        assertEquals(ActionQueue.ERROR_NETWORK, next()[1]);
        assertFalse(queue.isRunning());
        // A size of 1 shows the failed item stayed in the queue although processing stopped.
        assertEquals(1, queue.size());
        queue.release();
    }

    /** A my-channel update exists only in its stored form: read back, it moves the channel to its new seed. */
    @Test
    public void aStoredMyChannelUpdateMovesTheChannelToItsNewSeed() throws Exception {
        byte[] ticket = new TicketWriter().account(7L, "listener", "d").region("gb", 1).service("MU0001", 1)
                .dates(1L, 0L).toBytes();
        // The same ticket is set in NpConfigurator and passed to the helper's channel calls below.
        NpConfigurator.setTicket(ticket);
        WarpQueryHelper helper = new WarpQueryHelper(customer, "en");
        // The channel is created from TRACK_1, so moving its seed to TRACK_3 is a visible change.
        OmniCustomerChannel channel = helper.createTrackCustomerChannel(WarpQueryHelperTest.TRACK_1, "Mine", ticket);

        // The action id is random; the nested data gives the update type, the channel guid, the
        // object type and the new seed track.
        ActionItem stored = ActionItem.createFromJson("{\"actionId\":\"" + UUID.randomUUID() + "\",\"actionType\":\"MYCHANNEL\","
                + "\"data\":{\"type\":\"UPDATE\",\"id\":\"" + channel.channelGuid + "\",\"objectType\":\"TRACK\","
                + "\"data\":\"" + WarpQueryHelperTest.TRACK_3 + "\"}}");
        ActionQueue queue = listened(ActionHandler.createQueue(context));
        // Round-trips the item through toStoredJson, so the queue gets the item in the form it
        // would be read back from storage.
        queue.add(ActionItem.createFromJson(stored.toStoredJson()));
        queue.start();

        assertEquals(ActionQueue.ERROR_NONE, next()[1]);
        // The channel's first seed being TRACK_3 proves that the update reached the server.
        assertEquals(WarpQueryHelperTest.TRACK_3,
                helper.getCustomerChannel(channel.channelGuid, ticket).channel.channelSeeds[0].seedIdentifier);
        queue.release();
    }
}
