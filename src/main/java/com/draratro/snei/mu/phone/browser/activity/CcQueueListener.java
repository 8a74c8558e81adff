package com.draratro.snei.mu.phone.browser.activity;

/**
 * Updates information dialog 7 with the adapter's summary when a page is left.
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
            home.updateInfoDialog(7, home.playlistInfoAdapter.resetListCount());
        }
    }
}
