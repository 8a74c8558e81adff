/*
 * Runnable posted to the UI handler after a failed playlist create; it shows a short toast whose
 * failure text is formatted with the activity's selectedItem name.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * class to implement the 'CREATE PLAYLIST FAILED TOAST'
 */
class PlaylistHomeCreateFailedToast implements Runnable {
    final PlaylistHomeActionProgressListener playlistAction;

    PlaylistHomeCreateFailedToast(PlaylistHomeActionProgressListener playlistAction) {
        this.playlistAction = playlistAction;
    }

    @Override
    public void run() {
        // The toast context comes from refreshNpStatus() on the activity.
        Toast.makeText(playlistAction.home.refreshNpStatus(),
                String.format(playlistAction.home.getString(R.string.CREAT_TO_PLAYLIST_FAILED_TXT), playlistAction.home.selectedItem.getName()),
                Toast.LENGTH_SHORT).show();
    }
}
