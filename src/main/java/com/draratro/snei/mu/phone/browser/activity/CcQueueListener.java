package com.draratro.snei.mu.phone.browser.activity;

/**
 * Refreshes section 7 with the adapter's current page when a page is left.
 */
class CcQueueListener implements PageChangeListener {
    final ActivityHome home;

    CcQueueListener(final ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageDeselected(int position) {
        // Nothing is refreshed before the adapter exists.
        if (home.playlistInfoAdapter != null) {
            home.refreshSection(7, home.playlistInfoAdapter.getCurrentPage());
        }
    }
}
