package com.draratro.snei.mu.phone.webview.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the load progress of ActivityLiquidGRCWebview. The webview starts invisible; at 100 it is
 * shown, the loading view is hidden and the bar goes back to 0.
 */
class WebviewChromeClient extends WebChromeClient {
	final ActivityLiquidGRCWebview activity;

	WebviewChromeClient(ActivityLiquidGRCWebview activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			if (activity.webView != null && activity.webView.getVisibility() != View.VISIBLE) {
				activity.webView.setVisibility(View.VISIBLE);
			}
			if (activity.loadingView != null) {
				activity.loadingView.setVisibility(View.GONE);
			}
			if (activity.progressBar != null) {
				activity.progressBar.setProgress(0);
			}
		} else if (activity.progressBar != null) {
			activity.progressBar.setProgress(progress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (activity.titleView != null) {
			activity.titleView.setText(title);
		}
	}
}
