/*
 * Shows a short failure toast. The DELETE_PLAYLIST_FAILED_TXT format string is filled with the
 * entry's name through String.format, and the activity comes from the owning progress listener's
 * trackActivity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

class ShowDeletePlaylistFailedToast implements Runnable {
    final PlaylistTrackActionProgressListener owner;
    final PlaylistItem entry;

    ShowDeletePlaylistFailedToast(PlaylistTrackActionProgressListener owner, PlaylistItem entry) {
        this.owner = owner;
        this.entry = entry;
    }

    public void run() {
        Toast.makeText(this.owner.trackActivity, String.format(this.owner.trackActivity.getString(R.string.DELETE_PLAYLIST_FAILED_TXT), this.entry.getName()), Toast.LENGTH_SHORT).show();
    }
}
