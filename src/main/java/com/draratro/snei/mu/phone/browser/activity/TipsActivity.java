/*
 * Shows a web page in a WebView with a title bar and close button, or without them in full-screen
 * mode. onCreate reads the URL and options from the intent and falls back to a default page when
 * the URL is missing or invalid. onStart rebuilds the clients, wires up the views and loads the
 * URL, and onStop drops those references again, so the page is set up anew on each start. Back
 * first walks the web history and then, if allowed, resets license and prefetch state and restarts
 * the app. finish always reports responseCode and resultIntent to the caller.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.AppRestarter;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * This class is a Webview for TIPS page.
 * 
 */
public class TipsActivity extends Activity {

    WebView webView;
    TextView titleView;
    ProgressBar progressBar;
    View loadingView;
    /**
     * Remains RESULT_CANCELED unless something changes it, and is what finish reports.
     */
    int responseCode = Activity.RESULT_CANCELED;
    /**
     * When false, Back only walks the page history and never leaves the activity from the first
     * page.
     */
    boolean backKeyAvailable = true;
    boolean fullScreen = false;

    String url = null;

    Intent resultIntent;

    protected WebViewClient webViewClient = null;
    protected WebChromeClient webChromeClient = null;

    /**
     * These are called from onStart only when the client field is null, which after onStop is
     * always the case, so each start gets fresh clients.
     */
    void initWebViewClient() {
        this.webViewClient = new TipsWebViewClient(this);
    }

    void initWebChromeClient() {
        this.webChromeClient = new TipsWebChromeClient(this);
    }

    @Override
    public void finish() {
        Logger.debug("ResponseCode=" + responseCode, this);
        // Every exit path, including the page's JavaScript close and the Back handler, goes
        // through this override and reports the same result.
        this.setResult(responseCode, resultIntent);
        super.finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tips_webview_layout);

        backKeyAvailable = getIntent().getBooleanExtra("WEBVIEW_BACKKEY_AVAILABLE", true);
        fullScreen = getIntent().getBooleanExtra("WEBVIEW_FULL_SCREEN", false);
        url = getIntent().getStringExtra("WEBVIEW_URL");
        // A null URL, or one that URLUtil does not accept, is replaced by the default portal
        // address.
        if (url == null || !URLUtil.isValidUrl(url))
        	url = "https://m.portal.example";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                // Returning true consumes the search key so it has no effect on this screen.
                return true;
            case KeyEvent.KEYCODE_BACK:
            	// Back walks the WebView history first, and only the first page reaches the exit
            	// logic.
            	if(webView.canGoBack()){
            		webView.goBack();
            	}else if(backKeyAvailable){
            	    responseCode = Activity.RESULT_CANCELED;
                    final QriocityMusicApplication appContext =
                            (QriocityMusicApplication)this.getApplicationContext();
                    // The license manager is cleared and prefetchStarted set before the app is
                    // sent back to startup and this activity finishes.
                    appContext.getLicenseManager().clear();
                    appContext.prefetchStarted = true;
                    AppRestarter.finishAppToStartup(this.getApplication());
                    this.finish();
            	}
                // Returns false without calling super, so Activity's own back handling in
                // onKeyDown is skipped for every Back press.
                return false;
            default:
                ;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {

        super.onStart();

        this.webView = (WebView)this.findViewById(R.id.tips_webview);

        if (this.webViewClient == null) {
            this.initWebViewClient();
        }

        if (this.webChromeClient == null) {
            this.initWebChromeClient();
        }

        // Clients are attached before loadUrl below, so they receive this page load's events.
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.webChromeClient);

        this.webView.getSettings().setJavaScriptEnabled(true);
        // Exposes close and passCredentialInfo to page scripts under the name PromotionWeb;
        // JavaScript is enabled on the line before.
        this.webView.addJavascriptInterface(new TipsActivity.JavaScriptBindedObj(this), "PromotionWeb");
        this.webView.getSettings().setBuiltInZoomControls(true);
        // The WebView starts hidden while the loading and progress views are looked up.
        this.webView.setVisibility(View.INVISIBLE);

        this.loadingView = findViewById(R.id.webview_loading);
        this.progressBar = (ProgressBar)findViewById(R.id.webview_progress);
        // Full screen hides the top space, so no title or close listener is set up; titleView
        // stays null in that mode.
        if(fullScreen) {
            findViewById(R.id.top_space).setVisibility(View.GONE);
        }else {
            this.titleView = (TextView)findViewById(R.id.tips_title);
            if(this.titleView!=null) this.titleView.requestFocus();
            findViewById(R.id.tips_close).setOnClickListener(new TipsCloseListener(this));
        }
        // load url
        this.webView.loadUrl(this.url);
    }

    @Override
    public void onStop() {

        // References are dropped on stop and rebuilt in onStart, so between the two every view
        // field and both clients are null.
        this.webViewClient = null;
        this.webChromeClient = null;

        this.loadingView = null;
        this.titleView = null;
        this.progressBar = null;

        this.webView = null;

        super.onStop();
    }

    static class JavaScriptBindedObj {
       final TipsActivity tipsActivity;

       JavaScriptBindedObj(TipsActivity activity) {
          this.tipsActivity = activity;
       }

       /**
        * Marks the welcome screen as shown in settings before finishing, so finish still reports
        * the stored responseCode.
        */
       public void close() {
          SettingsManager.setWelcomeScreenShown(this.tipsActivity.getApplicationContext(), true);
          this.tipsActivity.finish();
       }

       public void passCredentialInfo(String credentialInfo) {
       }
    }
}
