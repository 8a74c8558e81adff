/*
 * Hosts a WebView for account, legal and purchase pages, chosen by a page key passed in the "url"
 * intent extra. onCreate looks up the page name for that key, resolves it through SolsConfig,
 * appends a request_locale from the license when one is available, and extends the user agent with
 * the screen size. It then either posts stored credentials or does a plain GET. The page calls
 * back through a JavaScript object named "CamClientActivity", and ActivityLiquidGRCWebviewClient
 * opens the numbered error dialogs built in onCreateDialog. Back presses and the page's close call
 * use the same key to decide whether to finish, re-authenticate or restart the app.
 */
package com.draratro.snei.mu.phone.webview.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.common.DeviceInfo;
import com.draratro.snei.mu.nutil.common.config.SolsConfig;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import com.draratro.snei.mu.phone.np.reasoncode.AccountManager;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AppRestarter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;

/**
 * The Activity class that handles the WebView.
 */
public class ActivityLiquidGRCWebview extends Activity {
	/**
	 * Maps the page key from the intent to the page name that SolsConfig turns into an address; a
	 * key not in this table gives null.
	 */
	private static HashMap urlNames = new HashMap();

	static {
		urlNames.put("CREATE_ACCOUNT", "create-account");
		urlNames.put("ACCOUNT_MANAGEMENT", "account-management");
		urlNames.put("PRIVACY_POLICY", "privacy-policy-lgrc");
		urlNames.put("TERMS_OF_SERVICE", "terms-of-service-lgrc");
		urlNames.put("ABOUT_US", "about-us-lgrc");
		urlNames.put("COPYRIGHT_AND_TM", "copyright-trademark-lgrc");
		urlNames.put("RATINGS_AND_PERSONAL", "ratings-lgrc");
		urlNames.put("BUY_NOW", "buy-now");
		urlNames.put("PURCHASE_FLOW", "purchase_flow");
		urlNames.put("ACCOUNT_DETAILS_HOME", "account-details-home-lgrc");
		urlNames.put("REDEEM_VOUCHER", "redeem-voucher-code-lgrc");
		urlNames.put("FORGOT_PASSWORD", "forgot-password-lgrc");
	}
	
	/**
	 * Method that adds screen resolution parameter to the user agent string
	 */
	public static String withScreenSize(String origUserAgent, Context context,
			WindowManager wm) {
		String newUserAgent = null;
		if (origUserAgent != null) {
			// Matches the first parenthesised group, non-greedily. "Mozilla/5.0 (Linux; Android)
			// Web" on a 480x854 display becomes "Mozilla/5.0 (Linux; Android; xperia/480x854)
			// Web". A null agent or one with no parentheses returns null.
			Pattern p = Pattern.compile("(\\(.+?\\))");
			Matcher m = p.matcher(origUserAgent);
			if (m.find()) {
				String toInsert = null;
				String currentParentheses = m.group(1);
				if (currentParentheses != null) {
					Display display = wm.getDefaultDisplay();
					int width = display.getWidth();
					int height = display.getHeight();

					toInsert = String.format("; xperia/%dx%d", width, height);
					StringBuffer newParentheses = new StringBuffer(
							currentParentheses);
					// Inserting at length-1 places the text just before the closing parenthesis.
					newParentheses.insert(newParentheses.length() - 1, toInsert);
					// Do replacement
					newUserAgent = m.replaceFirst(newParentheses.toString());
				}
			}
		}
		return newUserAgent;
	}
	/**
     * Signs in again with the stored credentials, or restarts the app when
     * none are stored.
     */
	final void authenticate() {
		String userName = SettingsManager.getSignInId(getApplicationContext());
		String password = SettingsManager.getSignInPasswd(getApplicationContext());
		// If either stored credential is missing, sign-in cannot be repeated, so the app restarts
		// and this activity finishes.
		if((userName == null) || (password==null)){
			AppRestarter.restartAppDefault(getApplication());
			finish();
		}else{
			showLoadingDialog();
			// The ticket download runs asynchronously and reports to the callback field; the
			// loading dialog stays up until the caller dismisses it.
			AccountManager.getInstance(this).downloadTicketAsync(userName, password, callback);
		}
	}
	/**
	 * Shows a non-cancelable loading dialog.
	 */
	private void showLoadingDialog() {
		// A new dialog is built on each call and replaces the one in the field.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setTitle("");
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.LOADING_TXT));
		progressDialog.setOnKeyListener(new WebviewBackKeyListener(this));
		// The dialog is not shown once the activity is finishing, because there is no live window
		// left to attach it to.
		if (!this.isFinishing())
        {
		  progressDialog.show();
        }
	}
	/**
   * Callback to know whether the authentication is successful in AccountManager
   */
  private AccountListener callback = new WebviewLoginCallback(this);
    
	WebView webView = null;

	int loadState = 0;

	boolean firstLoad = true;

	boolean created = false;

	/**
	 * Holds the page key, not an address; onBackPressed, both JavaScript objects and the web
	 * client compare it, so it must be set before any of them runs.
	 */
	String url = null;

	LinearLayout container = null;

	/**
	 * Sent by the web client as an extra header during the purchase flow.
	 */
	String deviceId = null;

	Intent intent;

	TextView titleView;

	ProgressBar progressBar;

	View loadingView;

	/**
	 * Both listeners are shared by all three error dialogs.
	 */
	private DialogInterface.OnCancelListener cancelListener = new WebviewCancelListener(this);

	private DialogInterface.OnClickListener clickListener = new WebviewClickListener(this);;

	protected WebViewClient webViewClient = null;

	protected WebChromeClient chromeClient = null;

	ProgressDialog progressDialog = null;

	/**
	 * Called from onCreate only when no client has been set.
	 */
	void createWebViewClient() {
		webViewClient = new ActivityLiquidGRCWebviewClient(this);
	}

	void createChromeClient() {
		chromeClient = new WebviewChromeClient(this);
	}

	@Override
	public void onBackPressed() {
		// ACCOUNT_DETAILS_HOME restarts the app and REDEEM_VOUCHER signs in again; every other
		// page finishes with RESULT_CANCELED.
		if (url.equals("ACCOUNT_DETAILS_HOME")) {
			AppRestarter.restartAppDefault(getApplication());
			finish();
		} else if (url.equals("REDEEM_VOUCHER")) {
			authenticate();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips_webview_layout);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

		Intent intent = getIntent();
		
		this.deviceId = DeviceInfo.getDuid(getApplicationContext());

		created = true;
		url = intent.getStringExtra("url");

		boolean hasSku = false;
		// An unknown key leaves url_temp null, which is then passed to SolsConfig.
		String url_temp = (String) this.urlNames
				.get(url);
		String url_string = "";
			
		// Only PURCHASE_FLOW with an SKU_ID builds a SKU address; hasSku then selects the "&"
		// separator for the locale parameter.
		if (url.equals("PURCHASE_FLOW")) { 
			String skuID = intent.getStringExtra("SKU_ID");
			
			if (skuID != null) {
				try{
					// If encoding fails, the raw SKU is used and only an error is logged.
					skuID = URLEncoder.encode(skuID, "utf-8");
				}catch(Exception e){
					Logger.error("Exception occurred inside ActivityLiquidGRCWebview.onStart() while executing URLEncoder.encode(skuID, ENCODE). skuID = " + skuID);
				}
				url_string = SolsConfig.getUrlWithSku(
						this, url_temp, skuID);
				hasSku = true;
			} else {
				url_string = SolsConfig.getEnvUrl(this, url_temp);
			}
		} else {
			url_string = SolsConfig.getEnvUrl(this, url_temp);
		}
		
		License license = ((QriocityMusicApplication) getApplicationContext()).getLicenseManager();

		// Appended only when the license, its country and its region are all present. Country "GB"
		// and region "gbp" add "request_locale=gb_GBP", after "&" for a SKU address and after "?"
		// otherwise.
		if (license != null && license.getCountry() != null && license.getRegion() != null) {
			String country = license.getCountry().toLowerCase();
			String currency = license.getRegion().toUpperCase();
			if (hasSku) {
				url_string = url_string + "&request_locale=" + country + "_" + currency;
			} else {
				url_string = url_string + "?request_locale=" + country + "_" + currency;
			}
		}
		
		webView = (WebView) findViewById(R.id.tips_webview);
		if (this.webViewClient == null) {
			createWebViewClient();
		}
		if (this.chromeClient == null) {
			createChromeClient();
		}
		webView.setWebViewClient(this.webViewClient);
		webView.setWebChromeClient(this.chromeClient);
		// The cache and all cookies are cleared before loading, so no earlier session is carried
		// into this page.
		webView.clearCache(true);
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager.getInstance().removeAllCookie();
		WebSettings settings = webView.getSettings();
		if(settings!=null){
		  settings.setSaveFormData(false);
		  settings.setJavaScriptEnabled(true);
		  // withScreenSize may return null when the current agent has no parenthesised part.
		  settings.setUserAgentString(withScreenSize(webView.getSettings()
				.getUserAgentString(), this,
				(WindowManager) getSystemService(WINDOW_SERVICE)));
		}
		// Purchase, account creation and voucher pages get JsObjPurchaseFlow, whose close pauses
		// playback and clears the license. Every other page gets JsObj. Both objects are
		// registered under the same JavaScript name.
		if(url.equals("PURCHASE_FLOW") || url.equals("CREATE_ACCOUNT") || url.equals("REDEEM_VOUCHER")){
			ActivityLiquidGRCWebview.JsObjPurchaseFlow jsObj = new ActivityLiquidGRCWebview.JsObjPurchaseFlow(this, this);
			webView.addJavascriptInterface(jsObj, "CamClientActivity");
		}else{
			ActivityLiquidGRCWebview.JsObj jsObj = new ActivityLiquidGRCWebview.JsObj(this, this);
			webView.addJavascriptInterface(jsObj, "CamClientActivity");
		}
		webView.setWebViewClient(new ActivityLiquidGRCWebviewClient(this));
		Logger.debug("UA: "
				+ webView.getSettings().getUserAgentString());
		webView.setVisibility(View.INVISIBLE);
		loadingView = findViewById(R.id.webview_loading);
		// The web client shows this progress bar on each navigation.
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		
		findViewById(R.id.top_space).setVisibility(View.GONE);
		try{
			// For these four pages, when the password is remembered, the stored id and password
			// are URL-encoded and sent as a POST body. Any exception is only logged, leaving the
			// page unloaded.
			if ((url.equals("PURCHASE_FLOW") || (url.equals("ACCOUNT_DETAILS_HOME")) || (url.equals("ACCOUNT_MANAGEMENT")) ||
			    (url.equals("REDEEM_VOUCHER"))) &&
			    (SettingsManager.isRememberSignInPasswd(getApplicationContext()))) {
				String postData = null;
				postData = "_username="+URLEncoder.encode(SettingsManager.getSignInId(getApplicationContext()),"utf-8")+"&_password="+URLEncoder.encode(SettingsManager.getSignInPasswd(getApplicationContext()),"utf-8");
				webView.postUrl(url_string, postData.getBytes());
			} else {
				webView.loadUrl(url_string);
			}
		}catch(Exception e){
			Logger.error("Exception",e);
		}
		
		webView.requestFocus();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The base class returns null for these ids, so the builder path creates the dialog: id 1
		// for authentication failure, 2 for server error and 3 for fatal error. An id outside 1 to
		// 3 gets a dialog with no title or message.
		Dialog dialog = super.onCreateDialog(id);
		if (dialog == null) {
			AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				builder = new AlertDialog.Builder(this,
						ProgressDialog.THEME_HOLO_DARK);
			} else {
				builder = new AlertDialog.Builder(this);
			}
			switch (id) {
			case 1:
				builder.setTitle(getString(R.string.ERROR_TXT))
						.setMessage(R.string.AUTHENT_FAIL_DESC_TXT)
						.setOnCancelListener(cancelListener)
						.setNeutralButton(R.string.OK_BUTTON_TXT, clickListener);
				break;
			case 2:
				builder.setTitle(getString(R.string.ERROR_TXT))
						.setMessage(R.string.SERVER_ERROR_DESC_TXT)
						.setOnCancelListener(cancelListener)
						.setNeutralButton(R.string.OK_BUTTON_TXT, clickListener);
				break;
			case 3:
				builder.setTitle(getString(R.string.ERROR_TXT))
						.setMessage(R.string.FATAL_ERROR_2_DESC_TXT)
						.setOnCancelListener(cancelListener)
						.setNeutralButton(R.string.OK_BUTTON_TXT, clickListener);
				break;
			}
			dialog = builder.create();
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// The history, the cache and the WebView database files are removed, so nothing from
			// the session remains after the activity is destroyed.
			webView.clearHistory();
			webView.clearCache(true);
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		}
		webViewClient = null;
		chromeClient = null;
		loadingView = null;
		titleView = null;
		progressBar = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is consumed so that it has no effect on this screen.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Plays the reverse of the zoom animation used when the activity opened.
		overridePendingTransition(R.anim.zoom_enter_back,
				R.anim.zoom_exit_back);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * JavaScript interface object that the webview uses to send back messages
	 * to the native application
	 */
	static class JsObj {
		/**
		 * Activity whose page key decides what close does.
		 */
		final ActivityLiquidGRCWebview webview;
		private Activity context;
		QriocityMusicApplication appContext;

		public JsObj(ActivityLiquidGRCWebview webview, final Activity activity) {
			this.webview = webview;
			context = activity;
			appContext = (QriocityMusicApplication) activity.getApplicationContext();
		}

		public void close() {
			if (webview.url.equals("ACCOUNT_DETAILS_HOME")) {
				context.finish();
				// ACCOUNT_DETAILS_HOME finishes and then restarts the app; other pages just
				// finish.
				AppRestarter.restartApp(webview.getApplication(), true);
			} else {
				context.finish();
			}

		}

		public void passCredentialInfo(final String msg) {
			// Stores the message the page sends as the application's page source and turns on
			// offline mode.
			appContext.setPageSource(msg);
			appContext.offlineModeEnabled = true;
		}
	}

	/**
	 * JavaScript interface object that the webview uses to send back messages
	 * to the native application
	 */
	static class JsObjPurchaseFlow {
		final ActivityLiquidGRCWebview webview;
		private Activity context;
		QriocityMusicApplication appContext;

		public JsObjPurchaseFlow( ActivityLiquidGRCWebview webview, final Activity activity )
	  	{
	  		this.webview = webview;
	  		context= activity;
	  		appContext = (QriocityMusicApplication)activity.getApplicationContext();
	  	}
		public void close()
	    {
			/*
			 * If the player service is in the foreground, pause playback first.
			 */
			PlayerServiceConnection player = PlayerSettings.getInstance().getPlayerState();
		    // Playback is paused only while the player service is in the foreground.
		    if (PlayerService.isForeground()) {
		        player.getService().pause();
		    }
	      // The voucher page clears the license and signs in again without finishing. Other pages
	      // finish, clear the license and restart the app.
	      if(webview.url.equals("REDEEM_VOUCHER")){
	    	  appContext.getLicenseManager().clear();
	    	  webview.authenticate();
	      }else{
	    	  context.finish();
	    	  appContext.getLicenseManager().clear();
	    	  AppRestarter.restartAppDefault(webview.getApplication());
	      }	
	    }
		public void passCredentialInfo( final String msg)
	    {
		   appContext.setPageSource(msg);
		   appContext.offlineModeEnabled = true;
	    }
	  }
}
