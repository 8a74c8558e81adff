package com.draratro.snei.mu.phone.infinity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The infinity screens as the artist page reaches them: the artist page (as a searched artist's row opens it) hosts
 * the related tabs, each in its activity group: top songs and related artists (ActivityTabRelatedTopSongs,
 * ActivityTabRelatedArtist); the discography tab's album thumbnail pushes the album's tracks
 * (ActivityMoreTracksInfinity); the More items of its discography and appears-on panels push the artist's albums
 * or the others' albums the artist is on (ActivityMoreInfinity). Against the music API stand-in's catalogue, on a
 * tall screen (h2000dp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InfinityScreensTest {

    private static final String ARTIST_GUID = "a1000000000000000000000000000001"; // The Paper Lanterns

    private DeviceHost host;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        OmniCustomer customer = BrowserTests.signIn(host.musicApi());
        host.musicApi().grantPremium(customer.customerGuid);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The artist page, as a searched artist's row opens it (ActivitySearchArtist). */
    private ActivityTabRelatedBase openArtist() {
        host.app().startActivity(new Intent(host.app(), ActivityTabRelatedBase.class).putExtra("TAB_INDEX", 0)
                .putExtra("ARTIST_NAME", "The Paper Lanterns").putExtra("ARTIST_GUID", ARTIST_GUID)
                .putExtra("ALBUM_GUID", "").putExtra("BACKGROUND_IMAGE_GUID", (String) null)
                .putExtra("DATAOBJECT_ARTIST", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        return (ActivityTabRelatedBase) host.current();
    }

    /** The screen on top of the current tab's group. */
    private static Activity screen(ActivityTabRelatedBase tabs) {
        return ((ActivityGroupBase) tabs.getCurrentActivity()).getCurrentActivity();
    }

    @Test
    public void relatedTabsShowTheArtistsTopSongsAndRelatedArtistsWhoseRowOpensTheirPage() throws Exception {
        ActivityTabRelatedBase tabs = openArtist();
        assertEquals(ActivityTabRelatedTopSongs.class, screen(tabs).getClass());
        assertTrue(host.describe().contains("Low Tide Anthem"));

        host.click("Related Artists");
        assertEquals(ActivityTabRelatedArtist.class, screen(tabs).getClass());
        assertTrue(host.describe().contains("Granite Hollow"));

        // a related artist's row opens that artist's page
        ListView list = (ListView) screen(tabs).findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.pump();
        assertNotSame(tabs, host.current());
        assertTrue(host.describe().contains("Dust and Diesel"));
    }

    @Test
    public void discographyAlbumPushesItsTracks() throws Exception {
        ActivityTabRelatedBase tabs = openArtist();
        host.click("Discography");
        host.click("Harbour Lights");
        assertEquals(ActivityMoreTracksInfinity.class, screen(tabs).getClass());
        String shown = host.describe();
        assertTrue(shown.contains("4 songs"));
        // the album's header names its artist (it showed the album's guid)
        assertFalse(shown.contains("b1000000000000000000000000000001"));
    }

    /** The discography tab, with the artist's More screen of this kind pushed as the More items' listeners do. */
    private Activity openMore(ActivityTabRelatedBase tabs, int item) {
        host.click("Discography");
        ActivityGroupBase group = (ActivityGroupBase) tabs.getCurrentActivity();
        group.startActivityWithTag("ActivityMoreInfinity", new Intent(group.getBaseContext(), ActivityMoreInfinity.class)
                .putExtra("INFINITY_ITEM_NAME", item).putExtra("ARTIST_GUID", ARTIST_GUID)
                .putExtra("ARTIST_NAME", "The Paper Lanterns").putExtra("ALBUM_GUID", "")
                .putExtra("BACKGROUND_IMAGE_GUID", (String) null));
        host.pump();
        return screen(tabs);
    }

    @Test
    public void discographyMorePushesTheArtistsAlbums() throws Exception {
        // the discography's More item (shown from three albums on)
        assertEquals(ActivityMoreInfinity.class, openMore(openArtist(), 0).getClass());
        String shown = host.describe();
        assertTrue(shown.contains("Signal Fires") && shown.contains("Harbour Lights"));
    }

    @Test
    public void appearsOnMorePushesOthersAlbumsTheArtistIsOn() throws Exception {
        assertEquals(ActivityMoreInfinity.class, openMore(openArtist(), 1).getClass());
        // Granite Hollow's album with a track of the artist's (the list was empty: the server took "secondary",
        // the collaborators the screen asks for, as an artist's guid)
        assertTrue(host.describe().contains("Quarry Songs"));
    }

    @Test
    public void leavingTheArtistPageEndsTheThreadItsChannelButtonStarted() throws Exception {
        Activity songs = screen(openArtist());
        songs.findViewById(R.id.channel_play_button_normal).performClick();
        host.pump();
        ExecutorService executor = ReflectionHelpers.getField(songs, "executor");
        // back, past an error the channel may show, until the artist page is left
        for (int k = 0; k < 3 && !songs.isDestroyed(); k++) {
            host.current().onBackPressed();
            host.pump();
        }
        // its task ends once the action service connects on the main thread
        host.pump(executor::isTerminated);
        assertTrue(executor.isTerminated());
    }
}
