package com.draratro.snei.mu.phone.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.infinity.activity.ActivityMoreTracksInfinity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The browser's screens as a signed-in premium user reaches them: home with its panels, browse without a network,
 * the artist page's channel key, a related song's menu, an album's menu; each screen built with the intent its caller
 * sends, against the music API stand-in's catalogue. The device is a tall one (h2000dp), so the screens' lists get
 * room for their rows under the action bar views of the layouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BrowserScreensTest {

    private DeviceHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        app = host.app();
        OmniCustomer customer = BrowserTests.signIn(host.musicApi());
        host.musicApi().grantPremium(customer.customerGuid);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void open(Class<?> screen) {
        app.startActivity(new Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
    }

    /** The position of the row of the screen's list that shows this text. */
    private int row(String text) {
        ListView list = (ListView) host.current().findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        throw new IllegalStateException("no row shows \"" + text + "\":\n" + host.describe());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeShowsTheCataloguesNewReleases() {
        open(ActivityHome.class);
        String screen = host.describe();
        assertTrue(screen, screen.contains("New Releases"));
        assertTrue(screen, screen.contains("Signal Fires"));
        assertTrue(screen, screen.contains("Harbour Lights"));
    }

    /** Without a network (Wi-Fi and mobile data down), Browse's genre list can't load: the app says so. */
    @Test
    public void browsingWithoutANetworkSaysSo() {
        open(ActivityHome.class);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        host.click("Browse");
        assertTrue(host.describe(), host.describe().contains(app.getString(R.string.NETWORK_UNAVAILABLE_TXT)));
    }

    private void openArtistPage() {
        app.startActivity(new Intent(app, ActivityRelatedDiscoAppearon.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("INFINITY_ITEM_NAME", 3).putExtra("ARTIST_GUID", "a1000000000000000000000000000001")
                .putExtra("ARTIST_NAME", "The Paper Lanterns").putExtra("ALBUM_GUID", "")
                .putExtra("FROM_INTENT_KEY", false));
        host.pump();
    }

    /**
     * A user who skipped the sign-in (the sign-in screen's Skip records it) asks for the artist page's channel: the
     * app asks them to sign in.
     */
    @Test
    public void theArtistsChannelAsksAUserWithoutAnAccountToSignIn() {
        BrowserPrefs.putString(app, "PREF_FILE_BROWSER", "KEY_SKIP_BUTTON", "true");
        openArtistPage();
        host.current().findViewById(R.id.channel_play_button_normal).performClick();
        host.pump();
        assertTrue(host.describe(), host.describe().contains(app.getString(R.string.ANONYMOUS_SIGNIN_INFO_TXT)));
    }

    /**
     * The artist page's album (its discography thumbnail opens the album's related track list with the album as its
     * data object): a song's menu shares it; the app sends the chooser for the song's link.
     */
    @Test
    public void aSongOfTheRelatedTrackListIsSharedThroughItsMenu() {
        ReleaseItem album = new ReleaseItem("Harbour Lights");
        album.setGuid("b1000000000000000000000000000001");
        app.startActivity(new Intent(app, ActivityMoreTracksInfinity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("IS_MYLIB", false).putExtra("DataObject", album).putExtra("INFINITY_ITEM_NAME", 1));
        host.pump();
        ActivityMoreTracksInfinity screen = (ActivityMoreTracksInfinity) host.current();
        screen.onItemSelected(screen.getItemAt(row("Salt and Rope")));
        host.pump();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(app.getString(R.string.SHARE_SONG_TXT), menu.getAdapter().getItem(2).toString());
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        host.pump();

        Intent chooser = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Salt and Rope", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT),
                share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/gosong/d1000000000000000000000000000102/"));
    }

    /**
     * A genre's album tab (built with the intent its tab host gives it): an album's menu (add to My Library, add to
     * playlist, share, see related) opens the album's artist page from its last entry.
     */
    @Test
    public void anAlbumsMenuOpensItsArtistsPage() {
        app.startActivity(new Intent(app, ActivityBrowseAlbum.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("GENRE_GUID", "c1000000000000000000000000000011").putExtra("IS_MYLIB", false)
                .putExtra("GENRE_NAME", "Rock"));
        host.pump();
        ActivityBrowseAlbum albums = (ActivityBrowseAlbum) host.current();
        albums.onItemSelected(albums.getItemAt(row("Harbour Lights")));
        host.pump();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(app.getString(R.string.SEE_RELATED_TXT), menu.getAdapter().getItem(3).toString());
        host.device().takeStarts();
        menu.performItemClick(menu.getChildAt(3), 3, 3);

        List<DeviceInstrumentation.Start> starts = host.device().takeStarts();
        assertEquals(1, starts.size());
        Intent page = starts.get(0).intent;
        assertEquals(ActivityTabRelatedBase.class.getName(), page.getComponent().getClassName());
        assertEquals("a1000000000000000000000000000001", page.getStringExtra("ARTIST_GUID"));
        assertEquals("The Paper Lanterns", page.getStringExtra("ARTIST_NAME"));
    }
}
