/*
 * Runnable posted to the UI handler after a failed playlist delete; it shows a short toast with
 * failure text formatted with selectedItem's name.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * class to show the 'DELETE PLAYLIST FAILED TOAST'
 */
class PlaylistHomeDeleteFailedToast implements Runnable {
    final PlaylistHomeActionProgressListener playlistAction;

    PlaylistHomeDeleteFailedToast(PlaylistHomeActionProgressListener playlistAction) {
        this.playlistAction = playlistAction;
    }

    @Override
    public void run() {
        // selectedItem must be non-null when this runs, or getName throws.
        Toast.makeText(playlistAction.home.refreshNpStatus(),
                String.format(playlistAction.home.getString(R.string.DELETE_PLAYLIST_FAILED_TXT), playlistAction.home.selectedItem.getName()),
                Toast.LENGTH_SHORT).show();
    }
}
