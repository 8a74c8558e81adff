/*
 * Opens the sliding menu through the controller each time the view this listener is attached to is
 * clicked.
 */
package com.draratro.snei.mu.phone.slidingmenu;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {
	final SlidingMenuController controller;

	MenuButtonClickListener(SlidingMenuController c) {
		controller = c;
	}

	@Override
	public void onClick(View v) {
		controller.showMenu();
	}
}
