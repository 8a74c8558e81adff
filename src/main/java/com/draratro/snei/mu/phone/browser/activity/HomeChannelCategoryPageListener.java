/*
 * Page listener for the home tabs. It calls updateTabBrowser when the user leaves the page whose
 * index equals the channel category's ordinal; selecting a page does nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

class HomeChannelCategoryPageListener implements PageChangeListener {

    final ActivityHome home;

    HomeChannelCategoryPageListener(final ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onPageDeselected(final int page) {
        if (page == BrowseType.CHANNEL_CATEGORY.ordinal()) {
            this.home.updateTabBrowser();
        }
    }

    @Override
    public void onPageSelected(int index) {
    }

}
