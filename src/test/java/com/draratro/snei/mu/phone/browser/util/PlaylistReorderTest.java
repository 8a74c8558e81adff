/*
 * Exercises drag-and-drop in the ExtendedMusicListView inflated from the playlist screen's layout.
 * The first test builds a three-track playlist on the shared server, loads it through a
 * BrowseSession into a PlaylistTrackAdapter with the playlist as its header item, drags the last
 * track onto the first, and polls the server until the order matches the queued move. The other
 * two tests fill the list from a plain ArrayAdapter whose first two strings sit at the header and
 * shuffle positions. One drags a row slowly down a long list and lays the screen out again after
 * each step; the other cancels a drag. Every test lays the window out by hand, because the touch
 * coordinates come from the rows' laid-out bounds.
 */
package com.draratro.snei.mu.phone.browser.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistTrackMoveActionItem;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.BrowserTests.Screen;
import com.draratro.snei.mu.phone.browser.actionparam.TrackByGuidParam;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistTrackAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterFactory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.adapter2.BrowserFactory;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * Reordering a playlist by dragging a row by its handle in the playlist screen's list (ExtendedMusicListView, from the
 * screen's layout, filled with the playlist's tracks through BrowseSession); the drop becomes the queued track move,
 * as the playlist screen's drop listener queues it, against the music API replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class PlaylistReorderTest {

    private static MusicApiServer server;
    /**
     * Set by sign-in before each test; order() queries the server as this customer.
     */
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
    }

    /**
     * Reads the playlist's track guids in server order from the first ten rows, which covers the
     * three-track playlist.
     */
    private List<String> order(String playlistGuid) throws Exception {
        OmniPlaylistTrackList tracks = new WarpQueryHelper(customer, "en").getCustomerPlaylistTracks(playlistGuid,
                new ListQueryParams(0, 10), true);
        List<String> guids = new ArrayList<String>();
        for (int i = 0; i < tracks.size(); i++) {
            guids.add(tracks.get(i).trackGuid);
        }
        return guids;
    }

    /**
     * Each call builds one MotionEvent with the down time and event time both set to now, and
     * recycles it after dispatch; the tests pass x = 1 so the finger sits at the row's left edge.
     */
    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int middleOf(ExtendedMusicListView list, int position) {
        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible position; the row must be on screen, or row is null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // For example, a row spanning y 100 to 180 gives 140.
        return (row.getTop() + row.getBottom()) / 2;
    }

    @Test
    public void draggingARowByItsHandleMovesTheTrack() throws Exception {
        WarpQueryHelper helper = new WarpQueryHelper(customer, "en");
        // The playlist is created and filled directly through the helper, so only the reorder goes
        // through the list.
        final String guid = helper.createPlaylist("Drive", "", false, null).playlist.playlistGuid;
        helper.appendTracksToPlaylist(guid, Arrays.asList(WarpQueryHelperTest.TRACK_1, WarpQueryHelperTest.TRACK_2,
                WarpQueryHelperTest.TRACK_3));

        // the playlist screen's list, filled as the screen fills it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.browser_my_library_bundle_list_drag_and_drop);
        ExtendedMusicListView list = (ExtendedMusicListView) activity.findViewById(R.id.listView);
        Screen screen = new Screen();
        BrowseSession session = BrowserFactory.getInstance().createBrowseSession(screen);
        PlaylistTrackAdapter adapter = (PlaylistTrackAdapter) AdapterFactory.getInstance().createAdapter(
                RuntimeEnvironment.getApplication(), null, BrowseType.MYLIB_PLAYLIST_TRACK);
        session.setListener(adapter);
        PlaylistItem playlist = new PlaylistItem("Drive");
        playlist.setGuid(guid);
        // With the playlist as header at position 0 and the shuffle row at 1, the tracks start at
        // position 2, which makes the list count 5 for three tracks.
        adapter.addHeaderItem(playlist);
        TrackByGuidParam param = new TrackByGuidParam(guid);
        param.setRange(0, 100);
        session.setActionParam(param);
        session.execute();
        // The rows must have loaded before the adapter is handed to the list below.
        screen.waitFor(1);
        list.setAdapter(adapter);
        list.setContext(activity);

        // the screen's drop listener: rows 0 and 1 are the header and shuffle rows
        final ActionQueue queue = ActionHandler.connect(activity, null);
        final List<int[]> drops = new ArrayList<int[]>();
        list.setDropListener(new DropListener() {
            public void onItemDropped(int from, int to) {
                drops.add(new int[] {from, to});
                // Drops onto or from the header or shuffle row, and drops back onto the same row,
                // queue nothing; the others subtract 2 to get track indices, so a drop from 4 to 2
                // moves track index 2 to index 0.
                if (from > 1 && to > 1 && from != to) {
                    queue.add(new PlaylistTrackMoveActionItem(guid, from - 2, to - 2));
                    // The queue is started after the add so that it runs the move it now holds.
                    queue.start();
                }
            }
        });
        View root = activity.getWindow().getDecorView();
        // At 4000 pixels tall every row is laid out on screen at once, so middleOf can find each
        // one.
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000,
                MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        // Header, shuffle and three tracks.
        assertEquals(5, list.getCount());

        // the third track's row (position 4) dragged by its handle onto the first track's row (position 2)
        touch(list, MotionEvent.ACTION_DOWN, 1, middleOf(list, 4));
        // The finger passes over row 3 on its way to row 2.
        touch(list, MotionEvent.ACTION_MOVE, 1, middleOf(list, 3));
        // Released over position 2, the first track's row.
        touch(list, MotionEvent.ACTION_UP, 1, middleOf(list, 2));

        assertEquals(1, drops.size());
        // Exactly one drop, from 4 to 2, which the listener turns into a move from track index 2
        // to index 0.
        assertEquals(Arrays.asList(4, 2), Arrays.asList(drops.get(0)[0], drops.get(0)[1]));
        // Moving TRACK_3 from index 2 to 0 pushes the other two down one place each.
        List<String> expected = Arrays.asList(WarpQueryHelperTest.TRACK_3, WarpQueryHelperTest.TRACK_1,
                WarpQueryHelperTest.TRACK_2);
        long end = System.currentTimeMillis() + 20000;
        // The queued move reaches the server asynchronously, so the order is polled while idling
        // the main looper, for up to 20 seconds.
        while (!order(guid).equals(expected) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(expected, order(guid));
    }

    /** Lays the screen out as a frame of the device does, on a 480 by 1600 screen. */
    private static void frame(Activity activity) {
        // At 1600 pixels tall the 62-row list below does not fit on screen, unlike the 4000-pixel
        // layouts used with the shorter lists.
        View root = activity.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600,
                MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** A row dragged by its handle to the middle of a long list drops where it is let go: the list stays put. */
    @Test
    public void aRowDraggedToTheMiddleOfALongListDropsWhereItIsLetGo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.browser_my_library_bundle_list_drag_and_drop);
        ExtendedMusicListView list = (ExtendedMusicListView) activity.findViewById(R.id.listView);
        // The first two strings take the header and shuffle positions, so "track 1" sits at
        // position 2.
        List<String> tracks = new ArrayList<String>(Arrays.asList("header", "shuffle"));
        for (int i = 1; i <= 60; i++) {
            tracks.add("track " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.browser_viewitem_row_two_mylibrary_drag_n_drop,
                R.id.text_top, tracks));
        list.setContext(activity);
        final List<int[]> drops = new ArrayList<int[]>();
        list.setDropListener(new DropListener() {
            public void onItemDropped(int from, int to) {
                drops.add(new int[] {from, to});
            }
        });
        // The list must be laid out before pointToPosition and middleOf read row bounds.
        frame(activity);
        // the row at the list's middle
        int target = list.pointToPosition(1, list.getHeight() / 2);

        // the finger moves down from the third row to the middle row a few pixels at a time, and is let go there
        int y = middleOf(list, 2);
        // The target position was read before any drag, so the later assertion compares against
        // the row under the finger at rest.
        int end = middleOf(list, target);
        touch(list, MotionEvent.ACTION_DOWN, 1, y);
        while (y < end) {
            // Steps of 8 pixels, with the last step clamped so that y lands exactly on end.
            y = Math.min(y + 8, end);
            touch(list, MotionEvent.ACTION_MOVE, 1, y);
            // Lays the screen out again after every move, as a device frame would between touch
            // events.
            frame(activity);
        }
        // Released at the target row's middle.
        touch(list, MotionEvent.ACTION_UP, 1, end);

        assertEquals(1, drops.size());
        // The drop reports the position read before the drag, so the row lands where the finger
        // let go.
        assertEquals(Arrays.asList(2, target), Arrays.asList(drops.get(0)[0], drops.get(0)[1]));
    }

    /** A drag that is cancelled (a parent takes the gesture) drops nothing. */
    @Test
    public void aCancelledDragDropsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.browser_my_library_bundle_list_drag_and_drop);
        ExtendedMusicListView list = (ExtendedMusicListView) activity.findViewById(R.id.listView);
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.browser_viewitem_row_two_mylibrary_drag_n_drop,
                R.id.text_top, Arrays.asList("header", "shuffle", "one", "two", "three")));
        list.setContext(activity);
        final List<int[]> drops = new ArrayList<int[]>();
        list.setDropListener(new DropListener() {
            public void onItemDropped(int from, int to) {
                drops.add(new int[] {from, to});
            }
        });
        // At 4000 pixels tall all five rows are on screen, so middleOf can reach positions 2 to 4.
        activity.getWindow().getDecorView().measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        activity.getWindow().getDecorView().layout(0, 0, 480, 4000);

        touch(list, MotionEvent.ACTION_DOWN, 1, middleOf(list, 4));
        touch(list, MotionEvent.ACTION_MOVE, 1, middleOf(list, 3));
        // CANCEL takes the place of UP at the point where the drop would have been.
        touch(list, MotionEvent.ACTION_CANCEL, 1, middleOf(list, 2));

        // The cancelled gesture reported no drop to the listener.
        assertEquals(0, drops.size());
    }
}
