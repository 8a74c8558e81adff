package com.draratro.snei.mu.phone.propositionchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Buy now on a plan offered to a new unpaid account, the password saved at sign-in (the default): the purchase
 * confirmation posts the sign-in to the web purchase flow (the page the app's configuration names), which this device
 * cannot reach; the app says so, the offers come back, and the account stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {

    @Test
    public void buyNowPostsThePurchasePageAndItsFailureIsShown() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            host.launch();
            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
            host.click("Signin");
            assertTrue("the box ticked: the page is posted", SettingsManager.isRememberSignInPasswd(host.app()));
            host.click(host.app().getString(R.string.BUY_NOW_BUTTON_TXT)); // the offers' first plan
            assertEquals(PurchaseConfirmationActivity.class, host.current().getClass());

            host.click(host.app().getString(R.string.BUY_NOW_BUTTON_TXT));
            String page = shadowOf((WebView) host.current().findViewById(R.id.tips_webview)).getLastLoadedUrl();
            assertTrue(page, page.contains("buy-now-flow.action?sku=MUSUB0001-M1"));
            assertTrue(host.describe(), host.describe().contains(host.app().getString(R.string.SERVER_ERROR_DESC_TXT)));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            assertEquals(ShowProductInfoActivity.class, host.current().getClass());
            assertEquals(QriocityMusicApplication.noneType, QriocityMusicApplication.getSubscriptionType());
        } finally {
            host.stop();
        }
    }
}
