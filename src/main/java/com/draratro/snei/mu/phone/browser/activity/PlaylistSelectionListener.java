package com.draratro.snei.mu.phone.browser.activity;

/**
 * Page listener that puts the playlist summary into the information dialog (7) when a page is
 * deselected.
 */
class PlaylistSelectionListener implements PageChangeListener {

    PlaylistSelectionListener(final ActivityMyLibraryPlaylistHome activity) {
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageDeselected(int position) {

        // Any page deselection updates dialog 7 with the summary, whatever the position.
        // Nothing happens while actionSummary is null.
        if (activity.actionSummary != null) {
            activity.updateInfoDialog(7, activity.actionSummary.resetListCount());
        }
    }
}
