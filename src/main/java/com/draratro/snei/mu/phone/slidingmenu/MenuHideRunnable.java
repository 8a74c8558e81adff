/*
 * When run, closes the controller's sliding menu, or does nothing if that menu is null;
 * MenuItemClickListener posts it 600 ms after a click.
 */
package com.draratro.snei.mu.phone.slidingmenu;

class MenuHideRunnable implements Runnable {
	final MenuItemClickListener clickListener;

	MenuHideRunnable(MenuItemClickListener l) {
		clickListener = l;
	}

	@Override
	public void run() {
		if (clickListener.controller.slidingMenu != null)
			clickListener.controller.slidingMenu.closeMenu();
	}
}
