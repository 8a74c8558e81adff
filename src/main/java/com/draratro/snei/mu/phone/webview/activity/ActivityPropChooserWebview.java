/*
 * Shows one of two pages, chosen by the "url" intent extra. The extra is mapped to a page name,
 * and the page name is resolved through SolsConfig.getUrl. The user agent is extended with the
 * screen size and the locale country, and navigation is handled by PropChooserWebClient. Back
 * returns RESULT_CANCELED, and onDestroy clears history, cache and WebView databases and then
 * destroys the view.
 */
package com.draratro.snei.mu.phone.webview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.draratro.snei.mu.nutil.common.config.SolsConfig;
import com.draratro.snei.mu.phone.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Activity class that handles the WebView.
 */
public class ActivityPropChooserWebview extends Activity {
	/**
	 * Method that adds screen resolution parameter to the user agent string
	 */
	public static String withScreenSize(String origUserAgent, Context context,
			WindowManager wm) {
		String newUserAgent = null;
		if (origUserAgent != null) {
			// The text goes before the first closing parenthesis. "(Linux; U)" on an 800x480
			// display with country "DE" becomes "(Linux; U; xperia/800:480; DE)"; note the colon,
			// where the other activity uses "x".
			Pattern p = Pattern.compile("(\\(.+?\\))");
			Matcher m = p.matcher(origUserAgent);
			if (m.find()) {
				String toInsert = null;
				String country = context.getResources().getConfiguration().locale.getCountry();
				String currentParentheses = m.group(1);
				if (currentParentheses != null&&country!=null) {
					Display display = wm.getDefaultDisplay();
					int width = display.getWidth();
					int height = display.getHeight();

					toInsert = String.format("; xperia/%d:%d; %s", width, height,country);
					StringBuffer newParentheses = new StringBuffer(
							currentParentheses);
					newParentheses.insert(newParentheses.length() - 1, toInsert);
					// Do replacement
					newUserAgent = m.replaceFirst(newParentheses.toString());
				}
			}
		}
		return newUserAgent;
	}

	/**
	 * A key other than these two gives a null page name for SolsConfig.getUrl.
	 */
	private static HashMap urlNames = new HashMap();
	static {
		urlNames.put("CREATE_NEW", "create-new");
		urlNames.put("PURCHASE", "purchase");
	}
	private WebView webView = null;

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		String url = intent.getStringExtra("url");
		String url_temp = (String) urlNames.get(url);
		String url_string = SolsConfig.getUrl(this, url_temp);
		// The layout must be set before findViewById can return the WebView.
		setContentView(R.layout.layout_tablet_webview);
		this.webView = (WebView) findViewById(R.id.webview_main);
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUserAgentString(
				withScreenSize(webView.getSettings().getUserAgentString(), this,
						(WindowManager) getSystemService(WINDOW_SERVICE)));
		webView.setWebViewClient(new PropChooserWebClient(this));
		Log.d("180DFT", "UA: "
				+ webView.getSettings().getUserAgentString());
		webView.loadUrl(url_string);
		webView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		if (this.webView != null) {
			this.webView.clearHistory();
			this.webView.clearCache(true);
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
			// The view is destroyed and the field nulled, so the null check guards against a
			// second cleanup.
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}
}
