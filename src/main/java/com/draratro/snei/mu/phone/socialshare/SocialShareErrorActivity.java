/*
 * Shows a fixed error layout when a shared link cannot be opened. The base-class setup hooks are
 * left empty. onComplete supplies the catalog title string resource.
 */
package com.draratro.snei.mu.phone.socialshare;

import android.os.Bundle;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase;
import com.draratro.snei.mu.phone.util.ActionBarStyler;

public class SocialShareErrorActivity extends ActivityBrowserBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set once, after the base onCreate has run.
		setContentView(R.layout.social_share_error_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Versions older than Ice Cream Sandwich skip action bar styling entirely, and styling
		// runs again on every resume.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        ActionBarStyler actionBarStyler = new ActionBarStyler(
	                getApplicationContext(), this);
	        actionBarStyler
	                .styleActionBar(
	                        5,
	                        true);
	    }		
	}

	@Override
	protected void setupActionBar() {
	}

	@Override
	protected void setupContentViews() {
	}
	@Override
	protected void initLoaders() {
	}
	@Override
	public int onComplete() {
		return R.string.CATALOG_TITLE_TXT;
	}
}
