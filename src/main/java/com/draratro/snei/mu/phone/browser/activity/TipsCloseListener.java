/*
 * Closes the tips screen on a tap, setting responseCode to 0 before finishing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

/**
 * A handy close button
 */
class TipsCloseListener implements View.OnClickListener {
	final TipsActivity tipsActivity;
	
	TipsCloseListener(TipsActivity tipsActivity) {
		this.tipsActivity = tipsActivity;
	}

	@Override
	public void onClick(View view) {
		// A window.close() from the page also sets 0, while a page load error sets 1.
		tipsActivity.responseCode = 0;
		tipsActivity.finish();
	}
}
