/*
 * When run, clears the controller's refreshPending flag and changes nothing else.
 */
package com.draratro.snei.mu.phone.slidingmenu;

class ResetAnimatingRunnable implements Runnable {

	final SlidingMenuController controller;

	ResetAnimatingRunnable(SlidingMenuController c) {
		controller = c;
	}

	@Override
	public void run() {
		controller.refreshPending = false;
	}
}
