package com.draratro.snei.mu.phone.webview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draratro.snei.mu.nutil.common.config.ConfigCache;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.settings.settingsui.SettingsLegalActivity;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web page of the legal list: its address comes from the app's configuration (here the customised configuration
 * file in the app's files, pointing at a page on the device); the page shows once loaded and closes itself through
 * the screen's script bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class WebPageTest {

    private DeviceHost host;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
        // the configuration read is the process's: the next reader reads the app's own again
        ConfigCache.getInstance().getValues().clear();
    }

    @Test
    public void privacyPolicyOpensTheConfiguredPageAndItsScriptClosesIt() throws Exception {
        File files = host.app().getFilesDir();
        File page = new File(files, "privacy.html");
        try (FileWriter out = new FileWriter(page)) {
            out.write("<html><body>Privacy</body></html>");
        }
        try (FileWriter out = new FileWriter(new File(files, "sols_music_config.xml"))) {
            out.write("<sols-music-config><privacy-policy-lgrc url=\"" + page.toURI() + "\" /></sols-music-config>");
        }
        ConfigCache.getInstance().getValues().clear();
        host.app().startActivity(new Intent(host.app(), SettingsLegalActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();

        // the user taps the list's "Privacy policy" row
        ListView list = ((ListActivity) host.current()).getListView();
        int row = 0;
        while (!"Privacy policy".equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(null, row, row);
        host.pump();
        ActivityLiquidGRCWebview screen = (ActivityLiquidGRCWebview) host.current();
        ShadowWebView web = shadowOf(screen.webView);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(page.toURI().toString()));
        // the page loads (the view's engine reports it done)
        web.getWebChromeClient().onProgressChanged(screen.webView, 100);
        assertEquals(View.VISIBLE, screen.webView.getVisibility());

        // the page's script calls the bridge's close()
        Object bridge = web.getJavascriptInterface("CamClientActivity");
        Method close = bridge.getClass().getMethod("close");
        close.setAccessible(true);
        close.invoke(bridge);
        host.pump();
        assertEquals(SettingsLegalActivity.class, host.current().getClass());
    }
}
