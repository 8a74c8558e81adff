package com.draratro.snei.mu.phone.webview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.propositionchooser.ShowProductInfoActivity;
import com.draratro.snei.mu.phone.settings.settingsui.SettingsLegalActivity;
import com.draratro.snei.mu.phone.startup.OnlineLaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The account pages a new user opens from the start: the welcome screen's Create account, the sign-in form's
 * forgotten-password link and the subscription offers' Redeem code each open the web screen on the page the app's
 * configuration names (they crashed on missing configuration keys); this device reaches no such host, and the app
 * says the page failed to load. The welcome screen's and the sign-in form's Learn more open the about page in the
 * browser, the sign-in form's Legal terms the legal pages (the links were blank).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountPagesTest {

    private DeviceHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        host.launch();
        app = host.app();
        host.click(app.getString(R.string.ACCEPT_BUTTON_TXT));
        host.click(app.getString(R.string.OK_BUTTON_TXT));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The web screen in front, on the page of this address, with the app's load-failure message, whose OK leads back
     * to the screen the page was opened from.
     */
    private void failedToLoad(String page, Class<?> from) {
        assertEquals(host.describe(), ActivityLiquidGRCWebview.class, host.current().getClass());
        String url = shadowOf((WebView) host.current().findViewById(R.id.tips_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains(page));
        assertTrue(host.describe(), host.describe().contains(app.getString(R.string.SERVER_ERROR_DESC_TXT)));
        host.click(app.getString(R.string.OK_BUTTON_TXT));
        assertEquals(host.describe(), from, host.current().getClass());
    }

    @Test
    public void createAccountOpensItsPage() {
        host.click("Create account");
        failedToLoad("/create-account!input.action", OnlineLaunchActivity.class);
    }

    @Test
    public void theSignInFormsForgottenPasswordLinkOpensItsPage() {
        host.click("Signin");
        host.click(app.getString(R.string.FORGOT_PASSWORD_TXT));
        failedToLoad("/forgot-password.action", OnlineLaunchActivity.class);
    }

    @Test
    public void learnMoreOnTheWelcomeScreenAndTheSignInFormOpensTheAboutPageInTheBrowser() {
        host.click(app.getString(R.string.LEARN_MORE_TXT));
        host.click("Signin");
        host.click(app.getString(R.string.LEARN_MORE_TXT));
        assertEquals(2, host.outside().size());
        for (Intent page : host.outside()) {
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("http://m.portal.example/index.html", page.getDataString());
        }
    }

    @Test
    public void theSignInFormsLegalTermsLinkOpensTheLegalPagesAndBackLeadsToTheForm() {
        host.click("Signin");
        host.click(app.getString(R.string.LEGAL_TERMS));
        assertEquals(host.describe(), SettingsLegalActivity.class, host.current().getClass());
        assertTrue(host.describe(), host.describe().contains(app.getString(R.string.LT_PRIVACY_POLICY_TXT)));
        host.current().onBackPressed();
        host.pump();
        assertEquals(host.describe(), OnlineLaunchActivity.class, host.current().getClass());
        assertTrue(host.describe(), host.describe().contains(app.getString(R.string.PASSWORD_TXT)));
    }

    @Test
    public void theOffersRedeemCodeOpensItsPage() {
        host.click("Signin");
        // the password not saved: the page is loaded, not posted the sign-in (the host sees loads)
        host.click("Save password checkbox");
        host.type(app.getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
        host.type(app.getString(R.string.PASSWORD_TXT), "listen-1");
        host.click("Signin", () -> host.current() instanceof ShowProductInfoActivity);
        host.click("Redeem code");
        failedToLoad("/redeem-voucher-code.action", ShowProductInfoActivity.class);
    }
}
