package com.draratro.snei.mu.phone.browser.activity;

/**
 * Paging callbacks for the playlist screen
 */
class PlaylistEventAdapter implements PageChangeListener {
    final ActivityMyLibraryPlayList playlistActivity;

    PlaylistEventAdapter(ActivityMyLibraryPlayList thatActivity) {
        playlistActivity = thatActivity;
    }

    @Override
    public void onPageSelected(int oldPageIndex) {
        // Nothing to do
    }

    @Override
    public void onPageDeselected(int newPageIndex) {
        // Updates dialog 7 with the playlist summary when a page is deselected; skipped while no
        // playlist info is loaded.
        if ((playlistActivity.playlistInfo != null)) {
            playlistActivity.updateInfoDialog(7,
                    playlistActivity.playlistInfo.resetListCount());
        }
    }
}
