/*
 * Redraws the controller's drawer each time the menu's scroll view reports a scroll, and does
 * nothing while the controller has no drawer.
 */
package com.draratro.snei.mu.phone.slidingmenu;

class MenuScrollListener implements OnScrollChangedListener {

    final SlidingMenuController owner;

    MenuScrollListener(final SlidingMenuController owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChanged() {
        if (this.owner.slidingMenu != null) {
            this.owner.slidingMenu.invalidate();
        }
    }

}
