package com.draratro.snei.mu.phone.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A home panel's "more": the New Releases heading opens the new-release chart, which lists the catalogue's albums;
 * a tapped album opens its track list. On a tall screen (h2000dp), so the lists get room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class, qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeChartsTest {

    @Test
    public void theNewReleasesHeadingOpensTheChartAndAnAlbumItsTracks() throws Exception {
        // The host is started before the try, so finally only stops a host that exists.
        DeviceHost host = DeviceHost.start();
        try {
            Application app = host.app();
            OmniCustomer customer = BrowserTests.signIn(host.musicApi());
            host.musicApi().grantPremium(customer.customerGuid);
            app.startActivity(new Intent(app, ActivityHome.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump();

            // The label comes from the string resource, so the click matches whatever text the
            // heading shows.
            host.click(app.getString(R.string.NEW_RELEASES_TXT));
            ActivityNewReleaseChart chart = (ActivityNewReleaseChart) host.current();
            ListView list = (ListView) chart.findViewById(R.id.listView);
            int row = 0;
            // Walks adapter positions through the chart's items, not visible children; row ends
            // equal to list.getCount() when no item is named "Harbour Lights".
            while (row < list.getCount() && !"Harbour Lights".equals(chart.getItemAt(row).getName())) {
                row++;
            }
            assertTrue(host.describe(), row < list.getCount());
            // getChildAt takes an index among visible rows, so the adapter position is offset:
            // with first visible position 1 and row 3, child 2 is clicked. The same number serves
            // as position and id.
            list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
            host.pump();

            // An exact class match, so a subclass of the tracks screen would fail.
            assertEquals(ActivityNewReleaseChartTracks.class, host.current().getClass());
            assertTrue(host.describe(), host.describe().contains("Salt and Rope"));
        } finally {
            // Runs even when an assertion fails, so the host is always stopped.
            host.stop();
        }
    }
}
