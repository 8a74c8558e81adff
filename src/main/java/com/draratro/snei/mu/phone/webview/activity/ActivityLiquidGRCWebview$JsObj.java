package com.draratro.snei.mu.phone.webview.activity;

import android.app.Activity;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * JavaScript interface object that the webview uses to send back messages
 * to the native application
 */
class ActivityLiquidGRCWebview$JsObj {
	final ActivityLiquidGRCWebview webview;
	private Activity context;
	QriocityMusicApplication appContext;

	public ActivityLiquidGRCWebview$JsObj(ActivityLiquidGRCWebview webview, final Activity activity) {
		this.webview = webview;
		context = activity;
		appContext = (QriocityMusicApplication) activity.getApplicationContext();
	}

	public void close() {
		if (webview.url.equals("ACCOUNT_DETAILS_HOME")) {
			context.finish();
			AppRestarter.restartApp(webview.getApplication(), true);
		} else {
			context.finish();
		}

	}

	public void passCredentialInfo(final String msg) {
		appContext.setPageSource(msg);
		appContext.offlineModeEnabled = true;
	}
}
