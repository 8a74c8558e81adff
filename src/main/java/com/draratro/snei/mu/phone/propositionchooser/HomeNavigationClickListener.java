/*
 * Click listener for home navigation on the product-info screen, with the same effect as the exit
 * listener: finish the activity, starting the home activity first when it was opened from startup.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.browser.activity.ActivityHome;

class HomeNavigationClickListener implements View.OnClickListener {
	final ShowProductInfoActivity activity;

    HomeNavigationClickListener(ShowProductInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The home activity is launched only for a startup launch; the zero transition values
		// remove the enter and exit animation.
		if (activity.fromStartup) {
			Intent homeActivity = new Intent(
					activity.getApplicationContext(), ActivityHome.class);
			activity.startActivity(homeActivity);
			activity.overridePendingTransition(0, 0);
		}
		activity.finish();
	}
}
