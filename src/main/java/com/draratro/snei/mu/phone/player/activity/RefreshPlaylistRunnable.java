package com.draratro.snei.mu.phone.player.activity;

/**
 * Shows the playlist selection dialog on the UI thread.
 */
class RefreshPlaylistRunnable implements Runnable {

    final PlaylistSelectionListener playlistListener;

    RefreshPlaylistRunnable(PlaylistSelectionListener listener) {
        this.playlistListener = listener;
    }

        /**
         * Relies on playlistSelectionDialog having been assigned by PlaylistSelectionListener before this
         * runs.
         */
        @Override
        public void run() {
            ((PlayerActivity) this.playlistListener.activity).playlistSelectionDialog.showPlaylistSelection();
        }
    }
