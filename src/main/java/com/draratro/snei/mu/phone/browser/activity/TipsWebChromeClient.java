package com.draratro.snei.mu.phone.browser.activity;

import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.draratro.snei.mu.nutil.Logger;

class TipsWebChromeClient extends WebChromeClient{
	final TipsActivity tipsActivity;
	
	TipsWebChromeClient(TipsActivity tipsActivity) {
		this.tipsActivity = tipsActivity;
		
	}

	// When Javascript calls window.close(), close the Activity too.
	@Override
	public void onCloseWindow(WebView window) {
		Logger.debug("WebView closed", this);

		// Response code 0, the same as the close button.
		tipsActivity.responseCode = 0;
		tipsActivity.finish();
	}

	// Only a single WebView is used; new window requests are not handled.
	@Override
	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg) {
		return true;
	}

	// JavaScript alerts get the default handling.
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}

	// Interrupt long running JavaScript.
	@Override
	public boolean onJsTimeout() {
		return true;
	}

	// Watch for page load progress.
	// 100 means page load is complete!
	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (tipsActivity.progressBar != null) {
			// At 100 the WebView is shown if it is hidden and the bar resets to 0, so it stays
			// empty after loading.
			if (progress == 100){
				if (null != tipsActivity.webView && tipsActivity.webView.getVisibility() != View.VISIBLE)
					tipsActivity.webView.setVisibility(View.VISIBLE);
				tipsActivity.progressBar.setProgress(0);
			}
			else
				tipsActivity.progressBar.setProgress(progress);
		}
	}

	// Set the title text based on the HTML <title> data
	@Override
	public void onReceivedTitle(WebView view, String title) {
		// If the title view is absent, the page title is ignored.
		if (tipsActivity.titleView != null) tipsActivity.titleView.setText(title);
	}
}
