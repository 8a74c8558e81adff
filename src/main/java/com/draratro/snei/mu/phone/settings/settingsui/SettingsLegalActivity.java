/*
 * Lists five legal topics and, on a tap, opens ActivityLiquidGRCWebview with the matching page key
 * in the "url" extra. The labels added in populateList and the keys chosen in onListItemClick are
 * matched by position, so the two must change together. Zoom transitions run on creation and on
 * pause, and the Search key is swallowed.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;

public class SettingsLegalActivity extends ListActivity {

	/**
	 * Raw ArrayAdapter of label strings, filled by populateList before setListAdapter is called.
	 */
	private ArrayAdapter adapter;

	private void populateList() {
		adapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1);
		adapter.add(getString(R.string.LT_PRIVACY_POLICY_TXT));
		adapter.add(getString(R.string.LT_TERMSOFSERVICE_TXT));
		adapter.add(getString(R.string.LT_ABOUT_US_TXT));
		adapter.add(getString(R.string.COPYRIGHT_AND_TRADEMARKS_TXT));
		adapter.add(getString(R.string.LT_RATING_AND_PERSONAL_TXT));

	}

	/**
	 * A common function to start a web page.
	 * 
	 * @param url
	 *            The key of the web page, passed as the "url" extra.
	 */
	protected void openWebPage(String url) {
		Intent webIntent = new Intent(getApplicationContext(),
				ActivityLiquidGRCWebview.class);
		webIntent.putExtra("url", url);
		startActivity(webIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar exists only from API 11 and may still return null, so both are checked
		// before the home icon is hidden.
		if (Build.VERSION.SDK_INT >= 11 && getActionBar() != null) {
            getActionBar().setDisplayShowHomeEnabled(false);
        }
		setContentView(R.layout.settingui_legal_list_layout);
		this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

		populateList();

		if (adapter != null) {
			setListAdapter(adapter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search returns true without calling super, which consumes the key; every other key keeps
		// the default handling.
		boolean result = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			break;

		default: {
			result = super.onKeyDown(keyCode, event);
		}
		}

		return result;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Positions outside 0 to 4 fall through every branch and open nothing.
		if (0 == position) { // Privacy policy
			openWebPage("PRIVACY_POLICY");
		} else if (1 == position) { // Terms of service
			openWebPage("TERMS_OF_SERVICE");
		} else if (2 == position) { // About Us
			openWebPage("ABOUT_US");
		} else if (3 == position) { // copyright and trademark info
			openWebPage("COPYRIGHT_AND_TM");
		} else if (4 == position) { // Rating and Personalized Recommendation
								// info
			openWebPage("RATINGS_AND_PERSONAL");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(R.anim.zoom_enter_back,
				R.anim.zoom_exit_back);
	}

}
