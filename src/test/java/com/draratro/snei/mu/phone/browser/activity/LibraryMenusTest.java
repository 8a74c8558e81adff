package com.draratro.snei.mu.phone.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerRelease;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerReleaseList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * My Library's menus as a paid user reaches them from the app's start: items added through the menus of a genre's
 * lists, an album deleted from the library, a song removed from a playlist; each list shows the change. On a tall
 * screen (h2000dp), so the lists show all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LibraryMenusTest {

    /** The catalogue's "Paper Boats" (stubs/resources/musicapi/catalogue.json). */
    private static final String PAPER_BOATS = "d1000000000000000000000000000104";

    private DeviceHost host;
    private WarpQueryHelper server;

    /** The app's start, a paid sign-in, home; the server as the signed-in customer. */
    @Before
    public void signIn() throws Exception {
        host = DeviceHost.start();
        AuthClient.grantPremium("listener@example.com");
        host.launch();
        host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
        host.click(host.app().getString(R.string.OK_BUTTON_TXT));
        host.click("Signin");
        host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
        host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
        host.click("Signin", () -> host.current() instanceof ActivityHome);
        server = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), "en");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Browse, Rock: a song of Top Songs and two albums of Top Albums go to My Library through their menus, each list
     * still showing its rows; My Library, Albums: an album's menu deletes it, and the list shows the other alone.
     */
    @Test
    public void itemsAddedFromAGenreStayListedAndADeletedAlbumLeavesTheLibrary() throws Exception {
        host.click("Browse", rows("Rock", null));
        tap("Rock", rows("Granite Hollow", null));
        host.click("Top Songs", rows("Salt and Rope", null));
        choose("Salt and Rope", "Add song to My Library", null);
        list("Salt and Rope");
        assertEquals(WarpQueryHelperTest.TRACK_2, ((OmniCustomerTrack) server.searchCustomerTracks(null,
                new ListQueryParams(0, 10)).get(0)).trackGuid);
        host.click("Top Albums", rows("Quarry Songs", null));
        choose("Harbour Lights", "Add album to My Library", null);
        choose("Signal Fires", "Add album to My Library", null);

        host.click("My Library", () -> host.current() instanceof ActivityTabMyLibrary);
        host.click("Albums", rows("Signal Fires", null));
        assertEquals(Arrays.asList("Add album to playlist", "Delete album from My Library", "Share album",
                "See related"), choose("Harbour Lights", "Delete album from My Library", dialogShows("OK")));
        host.click("OK", rows("Signal Fires", "Harbour Lights"));

        ListView list = list("Signal Fires");
        assertNull(host.describe(), find(list, "Harbour Lights"));
        assertTrue("the list takes taps again", list.isEnabled());
        OmniCustomerReleaseList left = server.searchCustomerReleases(null, new ListQueryParams(0, 10));
        assertEquals(1, left.size());
        assertEquals("b1000000000000000000000000000002", ((OmniCustomerRelease) left.get(0)).releaseGuid);
    }

    /**
     * Browse, Rock, Top Songs: a song goes to My Library; another's name dialog for a new playlist is cancelled, then
     * the first and two more go into a new playlist through their menus (the name dialog again, then the selection
     * dialog); the playlist holds the three. My Library, Playlists, the
     * playlist: a song's menu is the playlist song menu; its remove, the confirmation and the note that the list will
     * be refreshed leave the other songs in the list and on the server. Home, Recently Updated Playlists, the
     * playlist (its artwork): a song's menu is the playlist song menu too; its remove, the confirmation and the note
     * leave the last song alone in the list and on the server.
     */
    @Test
    public void aSongRemovedThroughItsPlaylistMenuLeavesTheList() throws Exception {
        host.click("Browse", rows("Rock", null));
        tap("Rock", rows("Granite Hollow", null));
        host.click("Top Songs", rows("Salt and Rope", null));
        choose("Salt and Rope", "Add song to My Library", null);
        choose("Paper Boats", "Add song to playlist", dialogShows("Playlist 1"));
        host.click("Cancel", () -> !dialogShows("Playlist 1").getAsBoolean());
        choose("Salt and Rope", "Add song to playlist", dialogShows("Playlist 1"));
        host.type("Playlist 1", "Drive");
        host.click("OK", rows("Harbour Lights", null));
        choose("Harbour Lights", "Add song to playlist", dialogShows("Select a playlist"));
        pick("Drive", rows("Harbour Lights", null));
        choose("Paper Boats", "Add song to playlist", dialogShows("Select a playlist"));
        pick("Drive", rows("Paper Boats", null));
        OmniCustomerPlaylist playlist = (OmniCustomerPlaylist) server.searchCustomerPlaylists(null,
                new ListQueryParams(0, 10)).get(0);
        assertEquals("Drive", playlist.playlist.playlistName);
        String guid = playlist.playlistGuid;
        assertEquals(3, server.getCustomerPlaylistTracks(guid, new ListQueryParams(0, 10), true).size());

        host.click("My Library", () -> host.current() instanceof ActivityTabMyLibrary);
        host.click("Playlists", rows("Drive", null));
        tap("Drive", rows("Salt and Rope", null));
        assertEquals(Arrays.asList("Remove song from playlist", "Share song"),
                choose("Salt and Rope", "Remove song from playlist", dialogShows("OK")));
        host.click("OK", dialogShows(host.app().getString(R.string.REFRESH_NOTE_DESC_TXT)));
        host.click("OK", rows("Harbour Lights", "Salt and Rope"));

        assertNull(host.describe(), find(list("Harbour Lights"), "Salt and Rope"));
        OmniPlaylistTrackList left = server.getCustomerPlaylistTracks(guid, new ListQueryParams(0, 10), true);
        assertEquals(2, left.size());
        assertEquals(WarpQueryHelperTest.TRACK_1, left.get(0).trackGuid);

        host.click("Home", () -> host.current() instanceof ActivityHome);
        thumb("Drive", rows("Harbour Lights", null));
        assertEquals(Arrays.asList("Remove song from playlist", "Share song"),
                choose("Harbour Lights", "Remove song from playlist", dialogShows("OK")));
        host.click("OK", dialogShows(host.app().getString(R.string.REFRESH_NOTE_DESC_TXT)));
        host.click("OK", rows("Paper Boats", "Harbour Lights"));

        assertNull(host.describe(), find(list("Paper Boats"), "Harbour Lights"));
        left = server.getCustomerPlaylistTracks(guid, new ListQueryParams(0, 10), true);
        assertEquals(1, left.size());
        assertEquals(PAPER_BOATS, left.get(0).trackGuid);
    }

    /**
     * My Library, Playlists lists a playlist; Home, Recently Updated Playlists: its menu renames it, the new name sent
     * with the keyboard's Enter; My Library, Playlists then lists it under its new name.
     */
    @Test
    public void aPlaylistRenamedWithEnterOnHomeShowsItsNewNameInMyLibrary() throws Exception {
        server.createPlaylist("Drive", "", false, null);
        host.click("My Library", () -> host.current() instanceof ActivityTabMyLibrary);
        host.click("Playlists", rows("Drive", null));
        host.click("Home", () -> host.current() instanceof ActivityHome
                && grid(host.current().getWindow().getDecorView(), "Drive") != null);
        GridView grid = grid(host.current().getWindow().getDecorView(), "Drive");
        int i = 0;
        while (!shows(grid.getChildAt(i), "Drive")) {
            i++;
        }
        grid.getChildAt(i).findViewById(R.id.spinner_layout).performClick();
        String renameEntry = host.app().getString(R.string.OPTIONS_MENU_RENAME_PLAYLIST_TXT);
        host.pump(dialogShows(renameEntry));
        View rename = view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), renameEntry);
        rename.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        rename.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        host.pump(() -> field(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        field(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Night Drive");
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.pump(() -> playlistNamed("Night Drive"));
        assertTrue(playlistNamed("Night Drive"));

        host.click("My Library", () -> host.current() instanceof ActivityTabMyLibrary);
        host.click("Playlists", rows("Night Drive", null));
        assertNull(host.describe(), find(list("Night Drive"), "Drive"));
    }

    /**
     * My Library, Songs: a song's name dialog for a new playlist is cancelled, another song's makes the playlist; the
     * server and the playlist's screen (My Library, Playlists) hold that song.
     */
    @Test
    public void aLibrarySongGoesIntoANewPlaylistAfterACancelledOne() throws Exception {
        server.addTrackToLibrary(WarpQueryHelperTest.TRACK_1);
        server.addTrackToLibrary(WarpQueryHelperTest.TRACK_2);
        host.click("My Library", () -> host.current() instanceof ActivityTabMyLibrary);
        host.click("Songs", rows("Salt and Rope", null));
        choose("Salt and Rope", "Add song to playlist", dialogShows("Playlist 1"));
        host.click("Cancel", () -> !dialogShows("Playlist 1").getAsBoolean());
        choose("Harbour Lights", "Add song to playlist", dialogShows("Playlist 1"));
        host.type("Playlist 1", "Evening");
        host.click("OK", rows("Harbour Lights", null));

        OmniCustomerPlaylist playlist = (OmniCustomerPlaylist) server.searchCustomerPlaylists(null,
                new ListQueryParams(0, 10)).get(0);
        assertEquals("Evening", playlist.playlist.playlistName);
        OmniPlaylistTrackList tracks = server.getCustomerPlaylistTracks(playlist.playlistGuid,
                new ListQueryParams(0, 10), true);
        assertEquals(1, tracks.size());
        assertEquals(WarpQueryHelperTest.TRACK_1, tracks.get(0).trackGuid);
        host.click("Playlists", rows("Evening", null));
        tap("Evening", rows("Harbour Lights", null));
        assertNull(host.describe(), find(list("Harbour Lights"), "Salt and Rope"));
    }

    /**
     * Browse, Rock, Top Songs, a song's See related, Discography (the related screens' chooser listener): an album's
     * name dialog for a new playlist is cancelled, another album's makes the playlist; it holds that album's songs.
     */
    @Test
    public void aRelatedAlbumGoesIntoANewPlaylistAfterACancelledOne() throws Exception {
        host.click("Browse", rows("Rock", null));
        tap("Rock", rows("Granite Hollow", null));
        host.click("Top Songs", rows("Salt and Rope", null));
        choose("Salt and Rope", "See related", rows("Low Tide Anthem", null));
        host.click("Discography", () -> view(host.current().getWindow().getDecorView(), "Signal Fires") != null);
        choose("Harbour Lights", "Add album to playlist", dialogShows("Playlist 1"));
        host.click("Cancel", () -> !dialogShows("Playlist 1").getAsBoolean());
        choose("Signal Fires", "Add album to playlist", dialogShows("Playlist 1"));
        host.type("Playlist 1", "Evening");
        host.click("OK", () -> songsIn("Evening") == 2);

        assertEquals(2, songsIn("Evening")); // Signal Fires' two songs (without the mend: none)
    }

    /**
     * Browse, Rock, Top Songs, a song's See related, its Top Songs tab (the related screens' chooser listener): a
     * song's name dialog makes a new playlist, another song's "Add song to playlist" shows the selection dialog and
     * puts the song into the playlist.
     */
    @Test
    public void aRelatedSongsSecondAddToPlaylistShowsThePlaylists() throws Exception {
        host.click("Browse", rows("Rock", null));
        tap("Rock", rows("Granite Hollow", null));
        host.click("Top Songs", rows("Salt and Rope", null));
        choose("Salt and Rope", "See related", rows("Low Tide Anthem", null));
        choose("Harbour Lights", "Add song to playlist", dialogShows("Playlist 1"));
        host.type("Playlist 1", "Evening");
        host.click("OK", () -> songsIn("Evening") == 1);
        choose("Paper Boats", "Add song to playlist", dialogShows("Select a playlist"));
        assertTrue(host.describe(), dialogShows("Select a playlist").getAsBoolean()); // without the mend: Loading…
        pick("Evening", () -> songsIn("Evening") == 2);

        assertEquals(2, songsIn("Evening"));
    }

    /**
     * Browse, Rock, Top Songs, a song's See related, Discography: the artist's three albums show two and More, which
     * lists all three; an album of the list opens its songs.
     */
    @Test
    public void aRelatedArtistsMoreListsItsAlbumsAndOpensOne() throws Exception {
        host.click("Browse", rows("Rock", null));
        tap("Rock", rows("Granite Hollow", null));
        host.click("Top Songs", rows("Salt and Rope", null));
        choose("Salt and Rope", "See related", rows("Low Tide Anthem", null));
        host.click("Discography", () -> view(host.current().getWindow().getDecorView(), "More") != null);
        host.click("More", rows("Lantern Sketches", null)); // the third album (without it: no More)
        assertTrue(host.describe(), rows("Signal Fires", null).getAsBoolean() && rows("Harbour Lights", null).getAsBoolean());
        tap("Lantern Sketches", rows("Wick and Flame", null));

        assertTrue(host.describe(), rows("Wick and Flame", null).getAsBoolean());
    }

    /** The number of songs the server's playlist of this name holds (-1: no such playlist). */
    private int songsIn(String name) {
        try {
            for (Object found : server.searchCustomerPlaylists(null, new ListQueryParams(0, 10))) {
                OmniCustomerPlaylist playlist = (OmniCustomerPlaylist) found;
                if (name.equals(playlist.playlist.playlistName)) {
                    return server.getCustomerPlaylistTracks(playlist.playlistGuid, new ListQueryParams(0, 10), true)
                            .size();
                }
            }
            return -1;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen in front shows an enabled list with a row of this text and none of that one (null: any). */
    private BooleanSupplier rows(String shown, String gone) {
        return () -> {
            ListView list = find(host.current().getWindow().getDecorView(), shown);
            return list != null && list.isEnabled() && (gone == null || find(list, gone) == null);
        };
    }

    /** An open dialog shows this text. */
    private static BooleanSupplier dialogShows(String text) {
        return () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && view(d.getWindow().getDecorView(), text) != null);
    }

    /** The list of the screen in front (a tab's screen included) that shows a row with this text. */
    private ListView list(String text) {
        ListView list = find(host.current().getWindow().getDecorView(), text);
        if (list == null) {
            throw new IllegalStateException("no row shows \"" + text + "\":\n" + host.describe());
        }
        return list;
    }

    /** That row of the list. */
    private View row(String text) {
        ListView list = list(text);
        int i = 0;
        while (!shows(list.getChildAt(i), text)) {
            i++;
        }
        return list.getChildAt(i);
    }

    /** Taps the row that shows this text; pumps until the awaited condition holds (null: until the app waits). */
    private void tap(String text, BooleanSupplier awaited) {
        ListView list = list(text);
        View row = row(text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.pump(awaited);
    }

    /** Taps the artwork of the home grid's item that shows this text; pumps as tap does. */
    private void thumb(String text, BooleanSupplier awaited) {
        GridView grid = grid(host.current().getWindow().getDecorView(), text);
        int i = 0;
        while (!shows(grid.getChildAt(i), text)) {
            i++;
        }
        grid.getChildAt(i).findViewById(R.id.artwork).performClick();
        host.pump(awaited);
    }

    /** Taps the row of the open list dialog that shows this text; pumps as tap does. */
    private void pick(String text, BooleanSupplier awaited) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int i = 0;
        while (!shows(list.getChildAt(i), text)) {
            i++;
        }
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        host.pump(awaited);
    }

    /** Opens the row's menu (its menu button), chooses the entry, pumps as tap does; returns the menu's entries. */
    private List<String> choose(String text, String entry, BooleanSupplier awaited) {
        View decor = host.current().getWindow().getDecorView();
        View row = find(decor, text) != null ? row(text) : view(decor, text); // a list's row, or a panel's
        while (row.findViewById(R.id.addToMyLib) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.addToMyLib).performClick();
        host.pump(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter entries = menu.getAdapter();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < entries.getCount(); i++) {
            shown.add(entries.getItem(i).toString());
        }
        int i = shown.indexOf(entry);
        assertTrue(shown.toString(), i >= 0);
        menu.performItemClick(menu.getChildAt(i), i, i);
        host.pump(awaited);
        return shown;
    }

    private static ListView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ListView && shows(view, text)) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The server holds a playlist of this name. */
    private boolean playlistNamed(String name) {
        try {
            for (Object found : server.searchCustomerPlaylists(null, new ListQueryParams(0, 10))) {
                if (name.equals(((OmniCustomerPlaylist) found).playlist.playlistName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first text field under this view, or null. */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static GridView grid(View view, String text) {
        if (view instanceof GridView && shows(view, text)) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        return view(view, text) != null;
    }

    private static View view(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = view(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
