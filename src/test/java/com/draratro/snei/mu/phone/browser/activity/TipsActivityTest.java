package com.draratro.snei.mu.phone.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The first-run tips page the start-up opens over its splash (OnlineLaunchActivity, at sign-in while the tips were
 * never closed): built with the start-up's intent (full screen, its page, back key allowed). The page is loaded,
 * shown when loaded; its script's close marks the tips seen, so the start-up opens them no more; a page that fails
 * closes with its error, the tips still unseen. (No page is fetched: Robolectric's web view loads nothing.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipsActivityTest {

    private static final String PAGE = "https://devices.example/android/interstitial";

    private static TipsActivity open() {
        return build().setup().get();
    }

    private static ActivityController<TipsActivity> build() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipsActivity.class)
                .putExtra("WEBVIEW_FULL_SCREEN", true).putExtra("WEBVIEW_URL", PAGE)
                .putExtra("WEBVIEW_BACKKEY_AVAILABLE", true);
        return Robolectric.buildActivity(TipsActivity.class, intent);
    }

    /** The user leaves the tips and comes back (stop, then start with no new create): the page is loaded again. */
    @Test
    public void thePageLoadsAgainWhenTheUserComesBack() {
        ActivityController<TipsActivity> tips = build().setup();
        tips.pause().stop().restart().start().resume();
        WebView web = (WebView) tips.get().findViewById(R.id.tips_webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagesCloseMarksTheTipsSeenAndAFailedPageClosesWithItsError() throws Exception {
        TipsActivity tips = open();
        WebView web = (WebView) tips.findViewById(R.id.tips_webview);
        ShadowWebView page = shadowOf(web);
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals(View.GONE, tips.findViewById(R.id.top_space).getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, web.getVisibility());

        // the page's script: PromotionWeb.close()
        Object bridge = page.getJavascriptInterface("PromotionWeb");
        bridge.getClass().getMethod("close").invoke(bridge);
        assertTrue(tips.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tips).getResultCode());
        assertTrue(SettingsManager.isWelcomeScreenShown(tips));

        SettingsManager.setWelcomeScreenShown(tips, false);
        TipsActivity failing = open();
        WebView failedView = (WebView) failing.findViewById(R.id.tips_webview);
        shadowOf(failedView).getWebViewClient().onReceivedError(failedView, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertTrue(failing.isFinishing());
        assertEquals(1, shadowOf(failing).getResultCode());
        Intent error = shadowOf(failing).getResultIntent();
        assertEquals(WebViewClient.ERROR_HOST_LOOKUP, error.getIntExtra("INTENT_KEY_ERROR_CODE", 0));
        assertEquals(PAGE, error.getStringExtra("INTENT_KEY_FAILED_URL"));
        assertFalse(SettingsManager.isWelcomeScreenShown(failing));
    }
}
