package com.draratro.snei.mu.phone.browser.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.musicapi.MusicApiServer;

/**
 * The name dialog the screens open to create a playlist for an item: the typed name goes out as a queued create
 * action, the item as the add that follows it, against the music API replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class PlaylistNameDialogTest {

    private static MusicApiServer server;
    private OmniCustomer customer;
    private Activity screen;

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
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertDialog show(PlaylistNameDialog dialog) {
        dialog.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.renameDialog;
    }

    private static EditText nameField(AlertDialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a toast with this text (null: any toast). */
    private static void waitForToast(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!shown(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("toast " + text, shown(text));
    }

    private static boolean shown(String text) {
        String latest = ShadowToast.getTextOfLatestToast();
        return text == null ? latest != null : text.equals(latest);
    }

    /** The playlist's tracks on the server, once the queued add has reached it. */
    private OmniPlaylistTrackList tracks(String playlistGuid, int count) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        OmniPlaylistTrackList tracks;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            tracks = new WarpQueryHelper(customer, "en").getCustomerPlaylistTracks(playlistGuid, new ListQueryParams(0, 10),
                    true);
        } while (tracks.size() < count && System.currentTimeMillis() < end);
        return tracks;
    }

    @Test
    public void aTypedNameCreatesThePlaylistWithTheTrack() throws Exception {
        AlertDialog dialog = show(new PlaylistNameDialog(screen, WarpQueryHelperTest.TRACK_2, 2, null, null));
        nameField(dialog).setText("Road trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForToast(null);
        OmniPlaylistTrackList tracks = tracks(PlaylistNameDialog.playlistGuid, 1);
        assertEquals(1, tracks.size());
        assertEquals(WarpQueryHelperTest.TRACK_2, tracks.get(0).trackGuid);
        // the create's toast shows the dialog's message as it stands when the toast runs: made, or added once the
        // add is through
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Road trip."));
    }

    /** A blank name leaves nothing to create: OK goes off while the field is blank, and Enter does nothing. */
    @Test
    public void aBlankNameCannotBeSent() throws Exception {
        PlaylistNameDialog owner = new PlaylistNameDialog(screen, WarpQueryHelperTest.TRACK_2, 2, null, null);
        AlertDialog dialog = show(owner);
        EditText name = nameField(dialog);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        name.setText("   ");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(dialog.isShowing());
        assertEquals(null, owner.actionQueue);

        name.setText("Evening");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    /** An item the server doesn't know is refused after the playlist was made: the failed-add message names it. */
    @Test
    public void anItemTheServerRefusesEndsInTheFailedAddMessage() throws Exception {
        AlertDialog dialog = show(new PlaylistNameDialog(screen, "d1000000000000000000000000009999", 2, null, null));
        nameField(dialog).setText("Late");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForToast(screen.getString(R.string.ADD_TO_PLAYLIST_FAILED_TXT, "Late"));
        assertEquals(0, tracks(PlaylistNameDialog.playlistGuid, 0).size());
    }
}
