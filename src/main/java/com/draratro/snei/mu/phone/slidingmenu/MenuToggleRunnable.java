/*
 * Clears ignoreSwitchChange before toggling the switch, so the onCheckedChanged call triggered by
 * the toggle sees false.
 */
package com.draratro.snei.mu.phone.slidingmenu;

class MenuToggleRunnable implements Runnable {
	final MenuSwitchListener checkedListener;

	MenuToggleRunnable(MenuSwitchListener l) {
		checkedListener = l;
	}

	@Override
	public void run() {
		checkedListener.controller.ignoreSwitchChange = false;
		checkedListener.controller.offlineToggle.toggle();
	}
}
