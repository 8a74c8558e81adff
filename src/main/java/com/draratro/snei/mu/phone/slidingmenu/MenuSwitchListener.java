/*
 * Uses the controller's ignoreSwitchChange flag to tell user changes from programmatic ones. While
 * the flag is set, a change makes the activity re-apply its network mode or re-check connectivity,
 * then posts MenuToggleRunnable 200 ms later. That runnable clears the flag and flips the switch
 * back, so the resulting callback lands in the else branch.
 */
package com.draratro.snei.mu.phone.slidingmenu;

import android.os.Handler;
import android.widget.CompoundButton;

import com.draratro.snei.mu.phone.browser.activity.ActivityTabBrowserBase;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;

/**
 * This is the listener class for handling user interaction with the sliding
 * menu's switch
 * 
 */
class MenuSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SlidingMenuController controller;

	MenuSwitchListener(SlidingMenuController c) {
		controller = c;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (controller.ignoreSwitchChange) {
			if (controller.activity instanceof SolsMusicBaseActivity) {
				((SolsMusicBaseActivity) controller.activity).applyNetworkMode();
			} else if (controller.activity instanceof ActivityTabBrowserBase) {
				((ActivityTabBrowserBase) controller.activity).verifyConnectivity();
			}
			new Handler().postDelayed(new MenuToggleRunnable(this), 200L);
		} else {
			// Re-arming the flag here means the next change to the switch is handled again.
			controller.ignoreSwitchChange = true;
		}
	}
}
