package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Handles the webview network activity
 *
 */
class TipsWebViewClient extends WebViewClient{
	final TipsActivity tipsActivity;
	
	TipsWebViewClient(TipsActivity tipsActivity) {
		this.tipsActivity = tipsActivity;
		
	}

	// If something goes wrong, report the error and shut down this Activity.
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.debug("onReceivedError: " + errorCode + " - " + description
				+ " at " + failingUrl, this);




		// Code 1, together with the error code, description and failing URL extras, forms the
		// result when loading fails.
		tipsActivity.responseCode = 1;
		tipsActivity.resultIntent = new Intent();
		tipsActivity.resultIntent.putExtra("INTENT_KEY_ERROR_CODE", errorCode);
		tipsActivity.resultIntent.putExtra("INTENT_KEY_ERROR_DESC", description);
		tipsActivity.resultIntent.putExtra("INTENT_KEY_FAILED_URL", failingUrl);
		tipsActivity.finish();
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {


		String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
		// Stored credentials are used only when both username and password are present. Otherwise
		// the request is cancelled.
		if (credentials != null && credentials.length == 2) {
			handler.proceed(credentials[0], credentials[1]);
		} else {
			Logger.debug("Could not find username/password for domain: " + host + "with realm = " + realm, this);
			handler.cancel();
		}
	}
	

}
