/*
 * Catches each navigation request of the prop chooser webview and loads the URL into that same
 * view.
 */
package com.draratro.snei.mu.phone.webview.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of ActivityPropChooserWebview inside its webview.
 */
class PropChooserWebClient extends WebViewClient {
	final ActivityPropChooserWebview activity;

	PropChooserWebClient(ActivityPropChooserWebview activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// True marks the request as handled, since loadUrl has already started it.
		return true;
	}
}
