/*
 * Handles a click on a sliding-menu item by switching on the clicked view's id. Some items act on
 * the current activity directly, while others mark themselves selected through the controller and
 * build an Intent for a destination activity. That Intent is launched in one shared step at the
 * end, with one launch path for API level 11 and up and another for older levels. After a click,
 * including one whose id matches no case, the menu is closed 600 ms later. The only exceptions are
 * the two My Library subscription checks, which return before that point.
 */
package com.draratro.snei.mu.phone.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowseGenreList;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabChannel;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabMyLibrary;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingsui.SettingsActivity;

/**
 * This is the listener/handler class for all slide menu item clicks
 * 
 */
class MenuItemClickListener implements View.OnClickListener {
	final SlidingMenuController controller;

	MenuItemClickListener(SlidingMenuController c) {
		controller = c;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The id is kept because the pre-API-11 launch path compares it with
		// controller.selectedItem.
		int id = v.getId();
		switch (id) {
		case R.id.item_home_refresh:
			// If ActivityHome is already showing, it reloads in place and no Intent is built;
			// otherwise ActivityHome.reloadRequested is set before the home Intent is created for
			// the launch step below.
			if (controller.activity instanceof ActivityHome)
				((ActivityHome) controller.activity).resetAndReload();
			else {
				ActivityHome.reloadRequested = true;
				intent = new Intent(controller.activity, ActivityHome.class);
			}
			break;
		case R.id.item_search:
			// Search builds no Intent, so the only further work is the delayed menu close.
			controller.activity.onSearchRequested();
			break;
		case R.id.item_home:
			controller.selectView(v);
			intent = new Intent(controller.activity, ActivityHome.class);
			break;
		case R.id.item_channels:
			controller.selectView(v);
			intent = new Intent(controller.activity, ActivityTabChannel.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			break;
		case R.id.item_browse:
			controller.selectView(v);
			intent = new Intent(controller.activity, ActivityBrowseGenreList.class);
			break;
		case R.id.item_mylibrary:
			// A subscription type of -1 or noneType blocks My Library: an error Activity is
			// started with a dialog id as an extra, and the method returns without navigating and
			// without scheduling the menu close.
			if (QriocityMusicApplication.getSubscriptionType() == -1) {
				Intent errorIntent = new Intent(controller.activity.getApplicationContext(), HandleErrorActivity.class);
				errorIntent.setAction("show_error_dlg");
				errorIntent.putExtra("dialog_id", 4129);
				// setFlags replaces any existing flags, so NEW_TASK is added after it rather than
				// before.
				errorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				controller.activity.startActivity(errorIntent);
				controller.activity.overridePendingTransition(0, 0);
				return;
			} else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
				Intent errorIntent = new Intent(controller.activity.getApplicationContext(), HandleErrorActivity.class);
				errorIntent.setAction("show_error_dlg");
				errorIntent.putExtra("dialog_id", 4130);
				errorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				controller.activity.startActivity(errorIntent);
				controller.activity.overridePendingTransition(0, 0);
				return;
			}
			controller.selectView(v);
			intent = new Intent(controller.activity, ActivityTabMyLibrary.class);
			SlidingMenuController.setGlobalMenuEnabled(controller.activity, true);
			break;

		case R.id.item_settings:
			controller.selectView(v);
			// Settings is started from the controller's root activity instead of the current one,
			// and intent stays null, so the shared launch step below is skipped.
			Activity base = controller.getRootActivity(controller.activity);
			Intent si = new Intent(controller.activity, SettingsActivity.class);
			base.startActivity(si);
			base.overridePendingTransition(0, 0);
			break;
		}
		if (intent != null) {
			// On API 11 and up, CLEAR_TASK together with NEW_TASK starts the destination as the
			// only activity in its task; these flags replace any set earlier in the switch.
			if (Build.VERSION.SDK_INT > 10) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				controller.activity.startActivity(intent);
			}
			// Below API 11 CLEAR_TASK is unavailable, so the destination Intent travels as an
			// extra to LaunchActivity and the current activity finishes; clicking the item that is
			// already selected launches nothing on this path.
			if (Build.VERSION.SDK_INT < 11 && id != controller.selectedItem) {
				Intent menuIntent = new Intent(controller.activity.getApplicationContext(), LaunchActivity.class);
				menuIntent.putExtra("LAUNCH_ROOT_ACTIVITY", intent);
				menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				controller.activity.startActivity(menuIntent);
				controller.activity.finish();
			}
			controller.activity.overridePendingTransition(0, 0);
		}
		// The Handler binds to the calling thread's Looper, so this must run on a Looper thread
		// such as the UI thread.
		new Handler().postDelayed(new MenuHideRunnable(this), 600L);
	}
}
