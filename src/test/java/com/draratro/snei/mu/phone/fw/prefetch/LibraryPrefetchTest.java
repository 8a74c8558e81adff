/*
 * Checks in one test that opening home prefetches My Library's albums into ContentCache, and that
 * the album screen later lists them with the server stopped. The account is signed in on the music
 * API, granted premium both in AuthClient and on the server, marked premium in the browser prefs,
 * and given one release. Home is then started and the host is pumped until the cache holds the
 * album list. After that the server is stopped and ActivityMyLibraryAlbum is opened, so its one
 * row can only come from the cache.
 */
package com.draratro.snei.mu.phone.fw.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryAlbum;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Library prefetch: home, opened by a premium account, fetches My Library's lists ahead into the content cache, so
 * the library's album list shows the customer's album even once the server can no longer be reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LibraryPrefetchTest {

    @Test
    public void homePrefetchesTheLibrarysAlbumsForItsList() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            AuthClient.grantPremium("listener@example.com");
            OmniCustomer customer = BrowserTests.signIn(host.musicApi());
            // The server-side grant uses the customer guid from the sign-in, so it can only be
            // made after signIn returns.
            host.musicApi().grantPremium(customer.customerGuid);
            // The user type in the browser prefs marks the app's side as premium as well,
            // alongside the grants.
            BrowserPrefs.putInt(host.app(), "PREF_FILE_BROWSER", "KEY_USER_TYPE", QriocityMusicApplication.premiumType);
            // A single release goes into the library, which later yields exactly one row in the
            // album list.
            new WarpQueryHelper(customer, "en").addReleaseToLibrary(WarpQueryHelperTest.RELEASE_GUID);

            host.app().startActivity(new Intent(host.app(), ActivityHome.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump();
            ContentCache cache = ContentCache.getInstance(host.app());
            SparseArray albums = null;
            // Polls for up to 20 seconds of real time and pumps each pass, because the prefetch
            // lands some time after home starts. albums stays null until the cache holds the list,
            // and the assertion below then reports the timeout.
            for (long end = System.currentTimeMillis() + 20000; albums == null && System.currentTimeMillis() < end;) {
                host.pump();
                albums = cache.getCachedData(BrowseType.MYLIB_ALBUM, AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY);
            }
            assertNotNull("nothing prefetched", albums);

            // With the server stopped, the album screen can fill its list only from what the
            // prefetch cached.
            host.musicApi().stop();
            host.app().startActivity(new Intent(host.app(), ActivityMyLibraryAlbum.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump();
            ListAdapter rows = ((ListView) host.current().findViewById(R.id.listView)).getAdapter();
            // The description is the message, so a wrong count prints the screen's content.
            assertEquals(host.describe(), 1, rows.getCount());
            // The row is a MediaItem, and its name must be the added release's album name.
            assertEquals("Harbour Lights", ((MediaItem) rows.getItem(0)).getName());
        } finally {
            host.stop();
        }
    }
}
