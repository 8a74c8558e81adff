package com.draratro.snei.mu.phone.browser.activity;

/**
 * Page listener that opens page 7 for the current playlist info item when a page is deselected.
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

        // Any page deselection opens page 7 for the info action's id, whatever the position.
        // Nothing happens while playlistInfoAction is null.
        if (activity.playlistInfoAction != null) {
            activity.openPage(7, activity.playlistInfoAction.getId());
        }
    }
}
