/*
 * Drives the playlist list screens and a playlist's track screen in Robolectric against a music
 * API server started once for the whole class, signing a customer in before each test. Each test
 * creates its playlists on the server through the query helper and builds the screen. It then
 * pumps the main looper with waitUntil until the list has rows, and lays the window out so rows
 * and dialog labels exist as views. Finally it acts on rows and dialogs and checks either the
 * server's state or the intent the screen started. The rename/delete and cancelled-press checks
 * run the same steps over two list activities in turn.
 */
package com.draratro.snei.mu.phone.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.musicapi.MusicApiServer;

/**
 * The playlist screens (a playlist's track screen as the playlist list opens it) against the music API replacement
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class PlaylistScreensTest {

    /**
     * Static so one server serves every test in the class; the class hooks start it before the
     * first test and stop it after the last.
     */
    private static MusicApiServer server;
    private OmniCustomer customer;
    private WarpQueryHelper helper;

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
        // Runs before each test, so the helper below queries as the customer this sign-in
        // returned, with "en" as its language.
        customer = BrowserTests.signIn(server);
        helper = new WarpQueryHelper(customer, "en");
    }

    /** Runs the main thread until the condition holds (20 s at most). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 20000 ms from now; the condition is checked before each round, so the
        // loop stops as soon as it holds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Idling runs the tasks queued on the main looper, which is where results posted back
            // to the UI land; the short sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // When the deadline passes with the condition still false, this assertion fails the test
        // instead of letting it go on with an empty screen.
        assertTrue(condition.call());
    }

    /**
     * Measures and lays out at exactly 480 x 4000 px, so a ListView creates child views for its
     * rows and dialog labels get real bounds; without a layout, getChildAt(0) would return null.
     */
    static void layOut(View root) {
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** The playlist's name on the server, or null when the server has no such playlist. */
    private String playlistName(String guid) {
        try {
            // The helper throws OmniException for a playlist the server lacks; mapping that to
            // null lets the delete check poll for absence.
            return helper.getCustomerPlaylist(guid).playlist.playlistName;
        } catch (OmniException e) {
            return null;
        }
    }

    /** Taps a row of the open options dialog as the user does: press and release on its label. */
    static void touch(AlertDialog dialog, int labelId) {
        // The dialog is laid out first so the label has bounds, and the touch at (10, 10), in the
        // label's own coordinates, falls inside it.
        layOut(dialog.getWindow().getDecorView());
        View label = dialog.findViewById(labelId);
        // The press is at time 0 and the release at 10 ms, so the view sees a short tap and not a
        // long press.
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Depth-first, in pre-order: returns the first EditText found under the view, or null when
     * there is none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The playlist lists (as the library tab group starts its list, and home's playlists panel its own): a
     * playlist's menu renames it, then deletes it, on the server.
     */
    @Test
    public void renamingAndDeletingAPlaylistThroughItsMenu() throws Exception {
        // The first run deletes its own playlist before the second run creates a new "Drive" one.
        renameAndDelete(ActivityMyLibraryPlayList.class);
        renameAndDelete(ActivityMyLibraryPlaylistHome.class);
    }

    private void renameAndDelete(Class<? extends Activity> type) throws Exception {
        // The guid is kept so the polls below can read this playlist's state back from the server.
        final String guid = helper.createPlaylist("Drive", "", false, null).playlist.playlistGuid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        final Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        // Layout comes only after the rows have loaded, so row 0 exists as a view to click.
        layOut(screen.getWindow().getDecorView());

        // The row's addToMyLib view opens the options menu, which then is the latest alert dialog.
        list.getChildAt(0).findViewById(R.id.addToMyLib).performClick();
        touch(ShadowAlertDialog.getLatestAlertDialog(), R.id.textview_rename);
        // After Rename is tapped, the latest dialog is the rename dialog, its field prefilled with
        // the current name.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = field(rename.getWindow().getDecorView());
        assertEquals("Drive", name.getText().toString());
        name.setText("Night Drive");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This first wait checks the server, not the screen; the screen's refresh is awaited
        // separately below.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Night Drive".equals(playlistName(guid));
            }
        });

        // the list shows the new name once its refresh is in; then the menu's delete, after the confirmation
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The layout is repeated on every poll, because the refreshed adapter's rows only
                // become child views after a new layout.
                layOut(screen.getWindow().getDecorView());
                return list.getChildCount() > 0 && "Night Drive".contentEquals(
                        ((TextView) list.getChildAt(0).findViewById(R.id.text_top)).getText());
            }
        });
        list.getChildAt(0).findViewById(R.id.addToMyLib).performClick();
        touch(ShadowAlertDialog.getLatestAlertDialog(), R.id.textview_delete);
        // After Delete is tapped, the latest dialog is the confirmation, and its positive button
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return playlistName(guid) == null;
            }
        });
    }

    /**
     * The playlist lists' menu: a press on Delete that ends in a cancel (as when a parent takes the gesture over)
     * leaves the menu's other rows working, so Rename then opens the rename dialog.
     */
    @Test
    public void aCancelledPressLeavesThePlaylistMenuWorking() throws Exception {
        // Created once for both screens, since this check neither renames nor deletes the
        // playlist.
        helper.createPlaylist("Drive", "", false, null);
        renameAfterACancelledPress(ActivityMyLibraryPlayList.class);
        renameAfterACancelledPress(ActivityMyLibraryPlaylistHome.class);
    }

    private void renameAfterACancelledPress(Class<? extends Activity> type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        layOut(screen.getWindow().getDecorView());

        list.getChildAt(0).findViewById(R.id.addToMyLib).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        layOut(menu.getWindow().getDecorView());
        View delete = menu.findViewById(R.id.textview_delete);
        // A press followed by a cancel, so the Delete row sees its gesture begin but never
        // complete.
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // The Rename row of the same menu is then tapped normally.
        touch(menu, R.id.textview_rename);
        EditText name = field(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // A missing field maps to null, so a failure reports "Drive" against null instead of
        // throwing a NullPointerException.
        assertEquals("Drive", name == null ? null : name.getText().toString());
    }

    /**
     * The playlist's track screen as home's recent playlists open it: the playlist's header once, then shuffle and
     * its tracks; a tapped track plays the playlist from that track.
     */
    @Test
    public void aPlaylistFromHomeShowsItsHeaderOnceAndPlaysATappedTrack() throws Exception {
        String guid = helper.createPlaylist("Drive", "", false, null).playlist.playlistGuid;
        helper.appendTracksToPlaylist(guid, Arrays.asList(WarpQueryHelperTest.TRACK_1, WarpQueryHelperTest.TRACK_2));
        PlaylistItem playlist = new PlaylistItem("Drive");
        playlist.setGuid(guid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyLibraryPlaylistTrackHome.class)
                .putExtra("IS_MYLIB", false).putExtra("DataObject", playlist);
        ActivityMyLibraryPlaylistTrackHome screen = Robolectric
                .buildActivity(ActivityMyLibraryPlaylistTrackHome.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Four rows are expected: the header, shuffle, and the two appended tracks.
                return list.getCount() >= 4;
            }
        });
        // An extra idle lets anything posted after the count reached four run before the exact
        // count is checked, catching a header added twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getCount());
        assertEquals("Salt and Rope", ((MediaItem) list.getItemAtPosition(3)).getName());

        // Clearing the earlier starts makes the next started activity the one the track tap
        // launches.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.performItemClick(null, 3, list.getItemIdAtPosition(3));
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(guid, player.getStringExtra("GUID"));
        // Position 3 minus the two leading rows (header and shuffle) gives start index 1, the
        // second track, which matches the TRACK_2 guid checked next.
        assertEquals(1, player.getIntExtra("START_INDEX", -1));
        assertEquals(WarpQueryHelperTest.TRACK_2, player.getStringExtra("TRACK_GUID"));
    }
}
