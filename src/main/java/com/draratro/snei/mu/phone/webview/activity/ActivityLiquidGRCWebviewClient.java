/*
 * Serves the account WebView activity. Load errors become dialog ids 1 to 3 on that activity, and
 * every navigation is loaded by this client itself. During the purchase flow, when a device id is
 * known, each navigation sends it in a request header.
 */
package com.draratro.snei.mu.phone.webview.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratro.snei.mu.nutil.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The webview client that receives errors and handles opening links in the
 * webview.
 */
class ActivityLiquidGRCWebviewClient extends WebViewClient {
	final ActivityLiquidGRCWebview activity;

	ActivityLiquidGRCWebviewClient(ActivityLiquidGRCWebview activity) {
		super();
		this.activity = activity;
	}

	@Override
	/**
	 * Handle errors received from the webview. Determine what error message to display
	 * and whether to exit the webview.
	 */
	public void onReceivedError(android.webkit.WebView view, int errorCode,
			java.lang.String description, java.lang.String failingUrl) {
		Logger.debug("Error in WebView client:" + errorCode + " "
				+ description + " " + failingUrl);
		// Network, SSL, redirect and scheme errors show dialog 2, an authentication error shows 1,
		// and any other code shows 3.
		switch (errorCode) {
		case WebViewClient.ERROR_TOO_MANY_REQUESTS:
		case WebViewClient.ERROR_BAD_URL:
		case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
		case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
		case WebViewClient.ERROR_REDIRECT_LOOP:
		case WebViewClient.ERROR_TIMEOUT:
		case WebViewClient.ERROR_CONNECT:
		case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
		case WebViewClient.ERROR_HOST_LOOKUP:
			ActivityManager am = (ActivityManager)this.activity.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top running task is read, and the dialog appears only when this activity
			// class is in front, so no dialog shows while another screen covers it.
			ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
			if (ActivityLiquidGRCWebview.class.getName().equals(taskInfo.topActivity.getClassName())) {
				this.activity.showDialog(2);	
			}
			
			break;
		case WebViewClient.ERROR_AUTHENTICATION:
			am = (ActivityManager)this.activity.getSystemService(Context.ACTIVITY_SERVICE);
			taskInfo = am.getRunningTasks(1).get(0);
			if (ActivityLiquidGRCWebview.class.getName().equals(taskInfo.topActivity.getClassName())) {
				this.activity.showDialog(1);	
			}
			
			break;
		default:
			am = (ActivityManager)this.activity.getSystemService(Context.ACTIVITY_SERVICE);
			taskInfo = am.getRunningTasks(1).get(0);
			if (ActivityLiquidGRCWebview.class.getName().equals(taskInfo.topActivity.getClassName())) {
				this.activity.showDialog(3);	
			}
			
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("New URL is being loaded:" + url);
		// Each new navigation shows the progress bar.
		if (this.activity.progressBar != null) {
			this.activity.progressBar.setVisibility(View.VISIBLE);
		}
		if (activity.url.equals("PURCHASE_FLOW") && (activity.deviceId != null)) {
			Map<String, String> requestHeaders = new HashMap<String, String>();
			requestHeaders.put("X-SONY-DUID", activity.deviceId);
			Logger.debug("Setting X-SONY-DUID extra header: " + activity.deviceId);
			// The loadUrl overload that takes headers exists only above API level 7, so older
			// devices load without the device-id header.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
				view.loadUrl(url);
			} else {
				view.loadUrl(url, requestHeaders);
			}
		} else {
			view.loadUrl(url);
		}
		
		// The URL is already loaded above, so true stops the WebView from loading it a second
		// time.
		return true;
	}
}
