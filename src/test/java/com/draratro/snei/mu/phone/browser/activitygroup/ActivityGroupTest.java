package com.draratro.snei.mu.phone.browser.activitygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryAlbum;
import com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryAlbumTrack;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabMyLibrary;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A tab's activity group hosts its screen stack: My Library as the sliding menu opens it (TAB_INDEX 0), the user
 * picks the Albums tab, whose group starts the library's album list; a tapped album pushes its track list onto the
 * group's stack, and Back pops it to the album list again. On a tall screen (h2000dp), so the lists get room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActivityGroupTest {

    private DeviceHost host;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void albumTabPushesAnAlbumsTracksAndBackPopsThem() throws Exception {
        OmniCustomer customer = BrowserTests.signIn(host.musicApi());
        host.musicApi().grantPremium(customer.customerGuid);
        new WarpQueryHelper(customer, "en").addReleaseToLibrary(WarpQueryHelperTest.RELEASE_GUID);
        host.app().startActivity(new Intent(host.app(), ActivityTabMyLibrary.class).putExtra("TAB_INDEX", 0)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        ActivityTabMyLibrary tabs = (ActivityTabMyLibrary) host.current();

        host.click("Albums");
        ActivityGroupAlbum group = (ActivityGroupAlbum) tabs.getCurrentActivity();
        ActivityMyLibraryAlbum albums = (ActivityMyLibraryAlbum) group.getCurrentActivity();
        ListView list = (ListView) albums.findViewById(R.id.listView);
        assertEquals(1, list.getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        host.pump();
        Activity tracks = group.getCurrentActivity();
        assertEquals(ActivityMyLibraryAlbumTrack.class, tracks.getClass());
        assertSame(group, tracks.getParent());
        assertTrue(host.describe().contains("4 songs"));

        // Back, pressed on the screen in front: the track list takes it and finishes, its group shows the album list
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.pump();
        assertSame(tabs, host.current());
        assertEquals(ActivityMyLibraryAlbum.class, group.getCurrentActivity().getClass());
        assertEquals(1, group.activityTags.size());
        assertTrue(tracks.isDestroyed());
    }
}
