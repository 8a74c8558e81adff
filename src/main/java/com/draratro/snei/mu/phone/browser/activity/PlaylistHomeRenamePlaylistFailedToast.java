/*
 * Runnable posted to the UI handler after a failed rename; it shows a short toast whose failure
 * text is formatted with selectedItem's name.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * class to implement the 'RENAME PLAYLIST FAILED TOAST'
 */
class PlaylistHomeRenamePlaylistFailedToast implements Runnable {
    final PlaylistHomeActionProgressListener playlistAction;

    PlaylistHomeRenamePlaylistFailedToast(PlaylistHomeActionProgressListener playlistAction) {
        this.playlistAction = playlistAction;
    }

    @Override
    public void run() {
        // Uses refreshNpStatus() as the toast context, unlike the success toast, which passes the
        // activity.
        Toast.makeText(playlistAction.home.refreshNpStatus(),
                String.format(playlistAction.home.getString(R.string.RENAME_PLAYLIST_FAILED_TXT), playlistAction.home.selectedItem.getName()),
                Toast.LENGTH_SHORT).show();
    }
}
