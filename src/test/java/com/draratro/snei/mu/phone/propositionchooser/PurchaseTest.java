package com.draratro.snei.mu.phone.propositionchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * Buy now on a plan offered to an unpaid account: the purchase confirmation hands the plan's SKU to the web purchase
 * flow (the page the app's configuration names), which this device cannot reach; the app says so, and the account
 * stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {

    @Test
    public void buyNowOpensThePurchasePageAndItsFailureIsShown() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            QriocityMusicApplication app = (QriocityMusicApplication) host.app();
            app.getLicenseManager().checkLicense("listener@example.com", "listen-1");
            // the password not saved at sign-in: the page is loaded, not posted the sign-in (the host sees loads)
            SettingsManager.setRememberSignInPasswd(app, false);
            // the offers' first plan, as ShowProductInfoActivity.putProductExtras hands it on
            app.startActivity(new Intent(app, PurchaseConfirmationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("LONG_DESC", "Play any track").putExtra("PROD_NAME", "Music Premium")
                    .putExtra("COMP_NAME", "Music").putExtra("PLAN_NAME", "1 month").putExtra("IS_TRIAL", "false")
                    .putExtra("SKU_ID", "MUSUB0001-M1").putExtra("IS_PREMIUM", false));
            host.pump();

            host.click(app.getString(R.string.BUY_NOW_BUTTON_TXT));
            String page = shadowOf((WebView) host.current().findViewById(R.id.tips_webview)).getLastLoadedUrl();
            assertTrue(page, page.contains("buy-now-flow.action?sku=MUSUB0001-M1"));
            assertTrue(host.describe(), host.describe().contains(app.getString(R.string.SERVER_ERROR_DESC_TXT)));
            host.click(app.getString(R.string.OK_BUTTON_TXT));
            assertEquals("the confirmation gave way to the page, which closed", null, host.current());
            assertEquals(QriocityMusicApplication.noneType, QriocityMusicApplication.getSubscriptionType());
        } finally {
            host.stop();
        }
    }
}
