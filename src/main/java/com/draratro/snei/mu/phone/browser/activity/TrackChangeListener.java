package com.draratro.snei.mu.phone.browser.activity;

class TrackChangeListener implements PageChangeListener {
    final ActivityMyLibraryPlayListTrack track;

    TrackChangeListener(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void onPageSelected(int index) {
    }

    /**
     * Only deselection acts. 7 and the handler's current index go to onTrackDropped, and nothing
     * happens when there is no handler.
     */
    public void onPageDeselected(int index) {
        if (this.track.playlistInfoHandler != null) {
            this.track.onTrackDropped(7, this.track.playlistInfoHandler.getCurrentIndex());
        }
    }
}
