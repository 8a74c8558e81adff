/*
 * Checks that UpgradeDialog fetches its offer text over HTTP from the base URL stored in the
 * browser prefs, and what it then shows. Each test starts a fresh HttpServer on the loopback
 * interface at a free port. Its single handler records every requested path in asked and answers
 * with the current status and page fields, so a test sets those before the dialog asks. A licence
 * check supplies the account region that goes into the requested path. Each test polls until the
 * loading icon is gone and then compares the text shown: the page's second line on success, and
 * the layout's own text on a 404.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The upgrade prompt fetches its text from the page base the setting KEY_UPGRADE_BASE_URL names, here a page server
 * the test starts on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class UpgradeDialogTest {

    /**
     * Created in setUp for each test on a port the OS picks, so the tests never compete for a
     * fixed port.
     */
    private HttpServer pages;
    /**
     * Filled on the server's handler thread in request order and read by the test after polling.
     */
    private final List<String> asked = new ArrayList<String>();
    /**
     * The handler reads status and page on every request, so a test that changes them before
     * showing the dialog changes the response.
     */
    private int status = 200;
    private String page = "Premium\nEvery track, whole and offline.\n";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, and a backlog of 0 takes the system default.
        pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pages.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                asked.add(exchange.getRequestURI().getPath());
                // The content length passed to sendResponseHeaders is the byte count after UTF-8
                // encoding, not the character count.
                byte[] body = page.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                // Closing the body stream completes the exchange; the client would otherwise keep
                // waiting for more bytes.
                out.close();
            }
        });
        pages.start();
    }

    @After
    public void tearDown() {
        // stop(0) does not wait for open exchanges, so each test frees its port at once.
        pages.stop(0);
    }

    @Test
    public void showsTheSecondLineOfThePageForTheAccountsCountryAndLanguage() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        QriocityMusicApplication app = (QriocityMusicApplication) screen.getApplication();
        DeviceHost.newProcessLicence();
        // The licence check gives the licence manager the region that the expected path below is
        // built from.
        app.getLicenseManager().checkLicense("listener@example.com", "secret");
        // Points the dialog at this test's server; with the trailing slash, the requested path is
        // /tier/ followed directly by the region segment.
        BrowserPrefs.putString(screen, "PREF_FILE_BROWSER", "KEY_UPGRADE_BASE_URL",
                "http://127.0.0.1:" + pages.getAddress().getPort() + "/tier/");
        View layout = screen.getLayoutInflater().inflate(R.layout.customdialog_upgrade_premium_notice, null);
        TextView text = (TextView) layout.findViewById(R.id.textView);

        // show starts the fetch, but the text arrives later, so the loop below polls for it.
        new UpgradeDialog(screen, null, null, layout, 0).buildDialog().show();
        long end = System.currentTimeMillis() + 10000;
        // Idling the main looper runs the posted UI updates; the loop stops when the loading icon
        // is GONE or after 10 seconds, and the assertions then report whatever state was reached.
        while (layout.findViewById(R.id.loading_icon).getVisibility() != View.GONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The page is "Premium", then "Every track, whole and offline.", then an empty line, so
        // the dialog shows the second line without its newline.
        assertEquals("Every track, whole and offline.", text.getText().toString());
        // Region and language are lowercased and joined under the base; for example, region "US"
        // with language "en" gives /tier/us/en/upgrade.txt.
        assertEquals("/tier/" + app.getLicenseManager().getRegion().toLowerCase(Locale.getDefault()) + "/"
                + SettingsManager.getLanguageCode(app).toLowerCase(Locale.getDefault()) + "/upgrade.txt", asked.get(0));
    }

    /** No page for the account's country and language: the server's error page is not shown as the offer. */
    @Test
    public void keepsItsOwnTextWhenThePageIsMissing() throws Exception {
        // Set before the dialog is shown, because the handler reads both fields on each request.
        status = 404;
        page = "Not Found\nNo such page on this server.\n";
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        QriocityMusicApplication app = (QriocityMusicApplication) screen.getApplication();
        DeviceHost.newProcessLicence();
        app.getLicenseManager().checkLicense("listener@example.com", "secret");
        BrowserPrefs.putString(screen, "PREF_FILE_BROWSER", "KEY_UPGRADE_BASE_URL",
                "http://127.0.0.1:" + pages.getAddress().getPort() + "/tier/");
        View layout = screen.getLayoutInflater().inflate(R.layout.customdialog_upgrade_premium_notice, null);
        TextView text = (TextView) layout.findViewById(R.id.textView);
        // The layout's text before any fetch, kept so it can be compared after the failed one.
        String own = text.getText().toString();

        new UpgradeDialog(screen, null, null, layout, 0).buildDialog().show();
        long end = System.currentTimeMillis() + 10000;
        while (layout.findViewById(R.id.loading_icon).getVisibility() != View.GONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Exactly one request was made: the 404 was not retried.
        assertEquals(1, asked.size());
        // The loading icon is hidden on failure too, so the poll ended on the icon and not on the
        // time limit.
        assertEquals(View.GONE, layout.findViewById(R.id.loading_icon).getVisibility());
        // The 404 body was not put into the text view.
        assertEquals(own, text.getText().toString());
    }
}
