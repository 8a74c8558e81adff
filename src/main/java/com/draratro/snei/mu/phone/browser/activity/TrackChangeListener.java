package com.draratro.snei.mu.phone.browser.activity;

class TrackChangeListener implements PageChangeListener {
    final ActivityMyLibraryPlayListTrack track;

    TrackChangeListener(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void onPageSelected(int index) {
    }

    /**
     * Only deselection acts. 7 and the handler's summary go to updateInfoDialog, and nothing
     * happens when there is no handler.
     */
    public void onPageDeselected(int index) {
        if (this.track.summaryAdapter != null) {
            this.track.updateInfoDialog(7, this.track.summaryAdapter.resetListCount());
        }
    }
}
