/*
 * Click listener that leaves the product-info screen: it finishes the activity and, when that
 * screen was opened from startup, first launches the home activity.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.browser.activity.ActivityHome;

class HomeExitClickListener implements View.OnClickListener {
	final ShowProductInfoActivity activity;

	HomeExitClickListener(ShowProductInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// ActivityHome is started only when fromStartup is set; passing 0, 0 to
		// overridePendingTransition suppresses the switch animation before the current screen
		// finishes.
		if (activity.fromStartup) {
			Intent homeActivity = new Intent(
					activity.getApplicationContext(), ActivityHome.class);
			activity.startActivity(homeActivity);
			activity.overridePendingTransition(0, 0);
		}
		activity.finish();
	}
}
